/*
 * Binds friend_ship_holder_box, a merge layout with a background image, a text label and a bottom
 * shadow image. inflate rejects a null parent, inflates the merged children into that parent and
 * binds it, so the parent becomes the binding's root. bind looks up the three children in order
 * and throws, naming the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.friend_ship_holder_box. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class FriendShipHolderBoxBinding implements ViewBinding {

  /**
   * The view given to bind; after inflate, this is the parent that received the merged children.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView friendShipBoxHolderBg;

  @NonNull
  public final TextView friendShipBoxHolderText;

  @NonNull
  public final ImageView itemBottomShadow;

  private FriendShipHolderBoxBinding(@NonNull View rootView, @NonNull ImageView friendShipBoxHolderBg, @NonNull TextView friendShipBoxHolderText, @NonNull ImageView itemBottomShadow) {
    this.rootView = rootView;
    this.friendShipBoxHolderBg = friendShipBoxHolderBg;
    this.friendShipBoxHolderText = friendShipBoxHolderText;
    this.itemBottomShadow = itemBottomShadow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendShipHolderBoxBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked explicitly because the merge layout needs a root to inflate into; a null parent
    // fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.friend_ship_holder_box, parent);
    return bind(parent);
  }

  @NonNull
  public static FriendShipHolderBoxBinding bind(@NonNull View rootView) {
    int id;
    // For example, if item_bottom_shadow is missing, the first two lookups pass and the exception
    // names item_bottom_shadow.
    missingId: {
      id = R.id.friend_ship_box_holder_bg;
      ImageView friendShipBoxHolderBg = ViewBindings.findChildViewById(rootView, id);
      if (friendShipBoxHolderBg == null) {
        break missingId;
      }

      id = R.id.friend_ship_box_holder_text;
      TextView friendShipBoxHolderText = ViewBindings.findChildViewById(rootView, id);
      if (friendShipBoxHolderText == null) {
        break missingId;
      }

      id = R.id.item_bottom_shadow;
      ImageView itemBottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (itemBottomShadow == null) {
        break missingId;
      }

      // rootView is stored without narrowing, so any container holding the three ids is accepted.
      return new FriendShipHolderBoxBinding((View) rootView, friendShipBoxHolderBg, friendShipBoxHolderText, itemBottomShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
