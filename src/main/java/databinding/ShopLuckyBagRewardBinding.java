/*
 * Wraps an inflated shop_lucky_bag_reward layout, whose root is a LinearLayout, and exposes seven
 * views found beneath it. inflate creates the hierarchy and hands its root to bind, and bind can
 * also be called directly on a matching view. Lookups run in field order, and the first absent id
 * ends binding with a NullPointerException carrying that id's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.shop_lucky_bag_reward.
 */
public final class ShopLuckyBagRewardBinding implements ViewBinding {

  /**
   * The root is a LinearLayout, so getRoot returns that type and bind casts rootView to it.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView btnClose;

  @NonNull
  public final android.widget.LinearLayout lytRewardOne;

  @NonNull
  public final android.widget.ImageView imgRewardIcon;

  @NonNull
  public final android.widget.ImageView imgRewardTag;

  @NonNull
  public final android.widget.TextView tvRewardName;

  /**
   * Typed as a plain View, so any view class at view_center_bottom is accepted.
   */
  @NonNull
  public final android.view.View viewCenterBottom;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvRewards;

  /**
   * Private; bind is the only path that creates an instance, and it has already checked every
   * view.
   */
  private ShopLuckyBagRewardBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView btnClose, @NonNull android.widget.LinearLayout lytRewardOne, @NonNull android.widget.ImageView imgRewardIcon, @NonNull android.widget.ImageView imgRewardTag, @NonNull android.widget.TextView tvRewardName, @NonNull android.view.View viewCenterBottom, @NonNull androidx.recyclerview.widget.RecyclerView rvRewards) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.lytRewardOne = lytRewardOne;
    this.imgRewardIcon = imgRewardIcon;
    this.imgRewardTag = imgRewardTag;
    this.tvRewardName = tvRewardName;
    this.viewCenterBottom = viewCenterBottom;
    this.rvRewards = rvRewards;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopLuckyBagRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopLuckyBagRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is given parent for LayoutParams but never attaches the root, so bind receives
    // the LinearLayout root itself.
    View root = inflater.inflate(R.layout.shop_lucky_bag_reward, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopLuckyBagRewardBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path knows which id failed. For example, a missing
    // img_reward_tag stops binding before tv_reward_name is looked up.
    int id;
    missingId: {
      id = R.id.btn_close;
      android.widget.ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.lyt_reward_one;
      android.widget.LinearLayout lytRewardOne = ViewBindings.findChildViewById(rootView, id);
      if (lytRewardOne == null) {
        break missingId;
      }

      id = R.id.img_reward_icon;
      android.widget.ImageView imgRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRewardIcon == null) {
        break missingId;
      }

      id = R.id.img_reward_tag;
      android.widget.ImageView imgRewardTag = ViewBindings.findChildViewById(rootView, id);
      if (imgRewardTag == null) {
        break missingId;
      }

      id = R.id.tv_reward_name;
      android.widget.TextView tvRewardName = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardName == null) {
        break missingId;
      }

      id = R.id.view_center_bottom;
      android.view.View viewCenterBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterBottom == null) {
        break missingId;
      }

      id = R.id.rv_rewards;
      androidx.recyclerview.widget.RecyclerView rvRewards = ViewBindings.findChildViewById(rootView, id);
      if (rvRewards == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ShopLuckyBagRewardBinding((android.widget.LinearLayout) rootView, btnClose, lytRewardOne, imgRewardIcon, imgRewardTag, tvRewardName, viewCenterBottom, rvRewards);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
