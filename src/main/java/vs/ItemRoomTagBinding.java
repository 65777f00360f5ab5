/*
 * Binds R.layout.item_room_tag: a FrameLayout root with a plain View, an ImageView and an
 * AutoScrollTextView. Each inflate overload builds the tree and calls bind. bind resolves the
 * three children by id in order, returning the holder or throwing on the first absent one.
 */
package vs;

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
 * Holds the views of R.layout.item_room_tag.
 */
public final class ItemRoomTagBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View tagBackground;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final AutoScrollTextView tagContent;

  private ItemRoomTagBinding(@NonNull FrameLayout rootView, @NonNull View tagBackground, @NonNull ImageView tagIcon, @NonNull AutoScrollTextView tagContent) {
    this.rootView = rootView;
    this.tagBackground = tagBackground;
    this.tagIcon = tagIcon;
    this.tagContent = tagContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomTagBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the new root as the return value; addView attaches it only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_room_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tagBackground is looked up as a plain View, so any view class under R.id.tag_background
      // passes.
      id = R.id.tag_background;
      View tagBackground = ViewBindings.findChildViewById(rootView, id);
      if (tagBackground == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.tag_content;
      // tag_content must be an AutoScrollTextView; its absence is reported only if the two earlier
      // views were found.
      AutoScrollTextView tagContent = ViewBindings.findChildViewById(rootView, id);
      if (tagContent == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout.
      return new ItemRoomTagBinding((FrameLayout) rootView, tagBackground, tagIcon, tagContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
