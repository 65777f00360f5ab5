/*
 * Binds the decoration tile layout: inflate builds it and calls bind, which finds eight children
 * of the FrameLayout root and passes them to the private constructor. The lookups use a labelled
 * block with one-line null checks. The first missing ID in declaration order is the one reported.
 */
package binding;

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
 * Holds the views of item_friend_ship_decoration: a decoration tool's tile (icon, unlock hint,
 * validity, lock, selected mark and red dot).
 */
public final class ItemFriendShipDecorationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout itemBackground;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivUnlockIcon;

  @NonNull
  public final TextView tvUnlockDesc;

  @NonNull
  public final TextView tvValidity;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final ImageView ivSelected;

  /**
   * Taken as a plain View, so any view type under red_dot satisfies the lookup.
   */
  @NonNull
  public final View redDot;

  /**
   * Private: only bind calls it, after confirming that all eight views exist.
   */
  private ItemFriendShipDecorationBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout itemBackground, @NonNull ImageView ivIcon,
      @NonNull ImageView ivUnlockIcon, @NonNull TextView tvUnlockDesc, @NonNull TextView tvValidity,
      @NonNull ImageView ivState, @NonNull ImageView ivSelected, @NonNull View redDot) {
    this.rootView = rootView;
    this.itemBackground = itemBackground;
    this.ivIcon = ivIcon;
    this.ivUnlockIcon = ivUnlockIcon;
    this.tvUnlockDesc = tvUnlockDesc;
    this.tvValidity = tvValidity;
    this.ivState = ivState;
    this.ivSelected = ivSelected;
    this.redDot = redDot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With parent null and attachToParent false, the root is built unattached and without parent
   * layout parameters. With attachToParent true, parent must be non-null, because addView is
   * called on it directly.
   */
  @NonNull
  public static ItemFriendShipDecorationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_friend_ship_decoration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendShipDecorationBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; the error path after the block reads it.
    int id;
    // Each null check breaks to the throw. For example, if iv_state is missing, five lookups have
    // passed, id equals R.id.iv_state, and the message carries that resource's name.
    missingId: {
      id = R.id.item_background;
      LinearLayout itemBackground = ViewBindings.findChildViewById(rootView, id);
      if (itemBackground == null) break missingId;
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) break missingId;
      id = R.id.iv_unlock_icon;
      ImageView ivUnlockIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlockIcon == null) break missingId;
      id = R.id.tv_unlock_desc;
      TextView tvUnlockDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockDesc == null) break missingId;
      id = R.id.tv_validity;
      TextView tvValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) break missingId;
      id = R.id.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) break missingId;
      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) break missingId;
      id = R.id.red_dot;
      View redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) break missingId;
      // Reached only when all eight lookups succeeded; the root is cast to FrameLayout here.
      return new ItemFriendShipDecorationBinding((FrameLayout) rootView, itemBackground, ivIcon,
          ivUnlockIcon, tvUnlockDesc, tvValidity, ivState, ivSelected, redDot);
    }
    // getResourceName yields the package:type/name form that follows the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
