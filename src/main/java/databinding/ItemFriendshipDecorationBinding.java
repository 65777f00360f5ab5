/*
 * Binds item_friendship_decoration: a FrameLayout root with eight required descendants. Four are
 * typed only as View (background_view, red_dot_view, state_view, selected_view), two are
 * ImageViews and two are TextViews. bind looks them up in declaration order inside a labeled
 * block, breaks out at the first null and throws with that ID's resource name. Otherwise it casts
 * the root and returns the holder. inflate always ends in bind, so every public field is non-null
 * in any binding it returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_friendship_decoration.
 */
public final class ItemFriendshipDecorationBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as View, like redDotView, stateView and selectedView, so any widget class under these
   * IDs passes the lookup.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView unlockIconView;

  @NonNull
  public final TextView unlockDescView;

  @NonNull
  public final View redDotView;

  @NonNull
  public final View stateView;

  @NonNull
  public final View selectedView;

  @NonNull
  public final TextView validityView;

  private ItemFriendshipDecorationBinding(@NonNull FrameLayout rootView, @NonNull View backgroundView, @NonNull ImageView iconView, @NonNull ImageView unlockIconView, @NonNull TextView unlockDescView, @NonNull View redDotView, @NonNull View stateView, @NonNull View selectedView, @NonNull TextView validityView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.iconView = iconView;
    this.unlockIconView = unlockIconView;
    this.unlockDescView = unlockDescView;
    this.redDotView = redDotView;
    this.stateView = stateView;
    this.selectedView = selectedView;
    this.validityView = validityView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendshipDecorationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendshipDecorationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated unattached and added afterwards, so bind receives the FrameLayout root
    // rather than parent.
    View root = inflater.inflate(R.layout.item_friendship_decoration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendshipDecorationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // background_view is checked first. If it is absent, nothing else is searched, and the
      // message names it even when later views are missing too.
      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.unlock_icon_view;
      ImageView unlockIconView = ViewBindings.findChildViewById(rootView, id);
      if (unlockIconView == null) {
        break missingId;
      }

      id = R.id.unlock_desc_view;
      TextView unlockDescView = ViewBindings.findChildViewById(rootView, id);
      if (unlockDescView == null) {
        break missingId;
      }

      // Plain View lookups still leave the block on null, so the untyped views are as required as
      // the typed ones.
      id = R.id.red_dot_view;
      View redDotView = ViewBindings.findChildViewById(rootView, id);
      if (redDotView == null) {
        break missingId;
      }

      id = R.id.state_view;
      View stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.selected_view;
      View selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      // The final lookup; passing it means all eight children exist with assignable types.
      id = R.id.validity_view;
      TextView validityView = ViewBindings.findChildViewById(rootView, id);
      if (validityView == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found; a root that is not a FrameLayout
      // throws ClassCastException.
      return new ItemFriendshipDecorationBinding((FrameLayout) rootView, backgroundView, iconView, unlockIconView, unlockDescView, redDotView, stateView, selectedView, validityView);
    }
    // For example, with the first four views present and red_dot_view absent, id is
    // R.id.red_dot_view, and the message is the prefix followed by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
