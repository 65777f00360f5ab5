/*
 * Gives typed access to the intimate friend layout: a FrameLayout root with two required
 * ImageViews. inflate creates the tree and delegates to bind, which looks up item_friendship_level
 * and then item_user_avatar. If either is absent bind throws a NullPointerException naming it, so
 * a binding is returned only when both exist.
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
 * Holds the views of R.layout.intimate_friend.
 */
public final class IntimateFriendBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemFriendshipLevel;

  @NonNull
  public final ImageView itemUserAvatar;

  private IntimateFriendBinding(@NonNull FrameLayout rootView, @NonNull ImageView itemFriendshipLevel, @NonNull ImageView itemUserAvatar) {
    this.rootView = rootView;
    this.itemFriendshipLevel = itemFriendshipLevel;
    this.itemUserAvatar = itemUserAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntimateFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntimateFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params on the root, and
    // the method still returns that root.
    View root = inflater.inflate(R.layout.intimate_friend, parent, false);
    // A true attachToParent with no parent fails at addView, so attaching callers must supply one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntimateFriendBinding bind(@NonNull View rootView) {
    // Because id is assigned just before each lookup, it names the first missing view when the
    // block is left early.
    int id;
    missingId: {
      id = R.id.item_friendship_level;
      ImageView itemFriendshipLevel = ViewBindings.findChildViewById(rootView, id);
      if (itemFriendshipLevel == null) {
        break missingId;
      }

      // Searched only after item_friendship_level is found; a missing first view means this one is
      // never looked up.
      id = R.id.item_user_avatar;
      ImageView itemUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemUserAvatar == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the root is some other type.
      return new IntimateFriendBinding((FrameLayout) rootView, itemFriendshipLevel, itemUserAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
