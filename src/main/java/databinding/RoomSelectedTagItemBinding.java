/*
 * Wraps the selected tag item layout: a FrameLayout root holding a tag LinearLayout with an icon
 * and a text. inflate passes the new tree to bind. bind finds the three children in order and
 * either returns the wrapper or throws with the first missing id's name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.room_selected_tag_item.
 */
public final class RoomSelectedTagItemBinding implements ViewBinding {

  /**
   * FrameLayout root, enforced by the cast in bind and returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final TextView tagContent;

  /**
   * Receives only views already found non-null by bind.
   */
  private RoomSelectedTagItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout tagLayout, @NonNull ImageView tagIcon, @NonNull TextView tagContent) {
    this.rootView = rootView;
    this.tagLayout = tagLayout;
    this.tagIcon = tagIcon;
    this.tagContent = tagContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomSelectedTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomSelectedTagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false returns the item's own FrameLayout root so bind casts the correct view. A non-null
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.room_selected_tag_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomSelectedTagItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If tag_icon and tag_content are both absent, the second
    // check breaks and the message names tag_icon.
    missingId: {
      id = R.id.tag_layout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.tag_content;
      TextView tagContent = ViewBindings.findChildViewById(rootView, id);
      if (tagContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new RoomSelectedTagItemBinding((FrameLayout) rootView, tagLayout, tagIcon, tagContent);
    }
    // Builds the message from the missing id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
