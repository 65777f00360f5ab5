/*
 * Binds a layout whose FrameLayout root doubles as the tag background, plus two children: an
 * AutoScrollTextView for content and an ImageView icon. bind looks up only the two child ids. The
 * third public view is the root itself, set inside the constructor. Creation still runs from
 * inflate to bind to the constructor, and it fails with the missing id's name if either child is
 * absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.AutoScrollTextView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.room_tag_frame.
 */
public final class RoomTagFrameBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView, so any change to the background view changes the root.
   */
  @NonNull
  public final FrameLayout tagBackground;

  @NonNull
  public final AutoScrollTextView tagContent;

  @NonNull
  public final ImageView tagIcon;

  /**
   * There is no separate background parameter, because the root serves as the background.
   */
  private RoomTagFrameBinding(@NonNull FrameLayout rootView, @NonNull AutoScrollTextView tagContent,
      @NonNull ImageView tagIcon) {
    this.rootView = rootView;
    this.tagBackground = rootView;
    this.tagContent = tagContent;
    this.tagIcon = tagIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomTagFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomTagFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the layout root as the returned view. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.room_tag_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomTagFrameBinding bind(@NonNull View rootView) {
    int id;
    // If tag_content is missing, id still holds R.id.tag_content at the break, and tag_icon is
    // never looked up.
    missingId: {
      id = R.id.tag_content;
      AutoScrollTextView tagContent = ViewBindings.findChildViewById(rootView, id);
      if (tagContent == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      return new RoomTagFrameBinding((FrameLayout) rootView, tagContent, tagIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
