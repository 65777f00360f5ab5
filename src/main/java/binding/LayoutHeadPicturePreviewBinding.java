/*
 * Wraps the head picture preview layout: three image views found by id under a FrameLayout root.
 * The one-argument inflate delegates with no parent and no attachment. The three-argument inflate
 * creates the tree and optionally adds it to parent. Both end in bind, the only place instances
 * are built. bind stops at the first failed lookup and throws a NullPointerException naming that
 * id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.layout_head_picture_preview.
 */
public final class LayoutHeadPicturePreviewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivSpecialFriend;

  @NonNull
  public final ImageView ivFriendShip;

  private LayoutHeadPicturePreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivSpecialFriend, @NonNull ImageView ivFriendShip) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivSpecialFriend = ivSpecialFriend;
    this.ivFriendShip = ivFriendShip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to build layout parameters from, so the root's
   * layout_ attributes are not applied until it is added somewhere with its own parameters.
   */
  @NonNull
  public static LayoutHeadPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeadPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. Attaching, when asked for,
    // is done by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_head_picture_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeadPicturePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run avatar, special friend, then friendship, and a break leaves id on the failed
    // one. Example: if iv_friend_ship is missing, the first two pass and the message names
    // iv_friend_ship.
    missingId: {
      id = R.id.iv_avatar;
      // The generic lookup casts to ImageView at this assignment, so a view with this id of
      // another class throws ClassCastException instead of reaching the null check.
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_special_friend;
      ImageView ivSpecialFriend = ViewBindings.findChildViewById(rootView, id);
      if (ivSpecialFriend == null) {
        break missingId;
      }

      id = R.id.iv_friend_ship;
      ImageView ivFriendShip = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendShip == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root cast here requires the layout's
      // root to be a FrameLayout.
      return new LayoutHeadPicturePreviewBinding((FrameLayout) rootView, ivAvatar, ivSpecialFriend, ivFriendShip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
