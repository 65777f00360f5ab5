/*
 * Binds friend_ship_box, a merge layout for one friendship box. It holds a container, a
 * background, a user avatar and name, a status icon, a level strip with its icon and text, a
 * pendant, an edit icon and a shadow. inflate adds the layout's children to the given parent and
 * binds that parent, so the binding's root is the caller's view. bind checks the eleven children
 * one at a time in field order and constructs the binding only when every lookup succeeds; the
 * first missing one aborts with a NullPointerException naming its resource id.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.friend_ship_box. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class FriendShipBoxBinding implements ViewBinding {

  /**
   * The parent the merge layout was inflated into, or any view passed to bind; this class does not
   * inflate it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final ImageView friendShipBoxBg;

  @NonNull
  public final ImageView friendShipBoxUserAvatar;

  @NonNull
  public final TextView friendShipBoxUserName;

  @NonNull
  public final ImageView friendShipBoxStatusIcon;

  @NonNull
  public final LinearLayout friendShipLevelBg;

  @NonNull
  public final ImageView friendShipLevelStatusIcon;

  @NonNull
  public final TextView friendShipRelationLevelText;

  @NonNull
  public final ImageView friendShipBoxPendant;

  @NonNull
  public final ImageView itemEdit;

  @NonNull
  public final ImageView itemShadow;

  /**
   * Called only from bind after every child has been found, which is why all twelve fields can be
   * marked non-null.
   */
  private FriendShipBoxBinding(@NonNull View rootView, @NonNull FrameLayout itemContainer, @NonNull ImageView friendShipBoxBg, @NonNull ImageView friendShipBoxUserAvatar, @NonNull TextView friendShipBoxUserName, @NonNull ImageView friendShipBoxStatusIcon, @NonNull LinearLayout friendShipLevelBg, @NonNull ImageView friendShipLevelStatusIcon, @NonNull TextView friendShipRelationLevelText, @NonNull ImageView friendShipBoxPendant, @NonNull ImageView itemEdit, @NonNull ImageView itemShadow) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.friendShipBoxBg = friendShipBoxBg;
    this.friendShipBoxUserAvatar = friendShipBoxUserAvatar;
    this.friendShipBoxUserName = friendShipBoxUserName;
    this.friendShipBoxStatusIcon = friendShipBoxStatusIcon;
    this.friendShipLevelBg = friendShipLevelBg;
    this.friendShipLevelStatusIcon = friendShipLevelStatusIcon;
    this.friendShipRelationLevelText = friendShipRelationLevelText;
    this.friendShipBoxPendant = friendShipBoxPendant;
    this.itemEdit = itemEdit;
    this.itemShadow = itemShadow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendShipBoxBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", before the inflater runs,
    // since a merge layout has no root of its own.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this overload attaches the merged children to parent.
    inflater.inflate(R.layout.friend_ship_box, parent);
    // The lookups in bind search under parent, where the merged children now sit.
    return bind(parent);
  }

  @NonNull
  public static FriendShipBoxBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, if item_edit is absent, the first nine checks
    // pass, the tenth breaks out, and the message names item_edit.
    missingId: {
      id = R.id.item_container;
      FrameLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.friend_ship_box_bg;
      ImageView friendShipBoxBg = ViewBindings.findChildViewById(rootView, id);
      if (friendShipBoxBg == null) {
        break missingId;
      }

      id = R.id.friend_ship_box_user_avatar;
      ImageView friendShipBoxUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (friendShipBoxUserAvatar == null) {
        break missingId;
      }

      id = R.id.friend_ship_box_user_name;
      TextView friendShipBoxUserName = ViewBindings.findChildViewById(rootView, id);
      if (friendShipBoxUserName == null) {
        break missingId;
      }

      id = R.id.friend_ship_box_status_icon;
      ImageView friendShipBoxStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendShipBoxStatusIcon == null) {
        break missingId;
      }

      id = R.id.friend_ship_level_bg;
      LinearLayout friendShipLevelBg = ViewBindings.findChildViewById(rootView, id);
      if (friendShipLevelBg == null) {
        break missingId;
      }

      id = R.id.friend_ship_level_status_icon;
      ImageView friendShipLevelStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendShipLevelStatusIcon == null) {
        break missingId;
      }

      id = R.id.friend_ship_relation_level_text;
      TextView friendShipRelationLevelText = ViewBindings.findChildViewById(rootView, id);
      if (friendShipRelationLevelText == null) {
        break missingId;
      }

      id = R.id.friend_ship_box_pendant;
      ImageView friendShipBoxPendant = ViewBindings.findChildViewById(rootView, id);
      if (friendShipBoxPendant == null) {
        break missingId;
      }

      id = R.id.item_edit;
      ImageView itemEdit = ViewBindings.findChildViewById(rootView, id);
      if (itemEdit == null) {
        break missingId;
      }

      id = R.id.item_shadow;
      ImageView itemShadow = ViewBindings.findChildViewById(rootView, id);
      if (itemShadow == null) {
        break missingId;
      }

      // The (View) cast changes nothing; rootView is stored as given, so no particular container
      // type is required.
      return new FriendShipBoxBinding((View) rootView, itemContainer, friendShipBoxBg, friendShipBoxUserAvatar, friendShipBoxUserName, friendShipBoxStatusIcon, friendShipLevelBg, friendShipLevelStatusIcon, friendShipRelationLevelText, friendShipBoxPendant, itemEdit, itemShadow);
    }
    // Reached only through a break, so id is always the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
