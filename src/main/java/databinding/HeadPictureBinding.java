/*
 * Binds the head_picture layout, a FrameLayout root holding three ImageViews. There is no
 * one-argument inflate, so callers must always pass a parent (possibly null) and say whether to
 * attach. bind looks the children up in field order and stops at the first one that is absent.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.head_picture (the friendship decoration's preview: both avatars and the pendant).
 */
public final class HeadPictureBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final ImageView ivSpecialFriendAvatar;

  @NonNull
  public final ImageView ivFriendShip;

  private HeadPictureBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivUserAvatar,
      @NonNull ImageView ivSpecialFriendAvatar, @NonNull ImageView ivFriendShip) {
    this.rootView = rootView;
    this.ivUserAvatar = ivUserAvatar;
    this.ivSpecialFriendAvatar = ivSpecialFriendAvatar;
    this.ivFriendShip = ivFriendShip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadPictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // addView attaches the root, so one path serves both attach modes. A true flag with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.head_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadPictureBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor and falls through to the error path, with id
    // still set to the view that was not found.
    missingId: {
      id = R.id.ivUserAvatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ivSpecialFriendAvatar;
      ImageView ivSpecialFriendAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSpecialFriendAvatar == null) {
        break missingId;
      }

      id = R.id.ivFriendShip;
      ImageView ivFriendShip = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendShip == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null. The cast requires the layout's root
      // to be a FrameLayout.
      return new HeadPictureBinding((FrameLayout) rootView, ivUserAvatar, ivSpecialFriendAvatar, ivFriendShip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
