/*
 * Binds the shop_gift_pack layout: a LinearLayout root with a preview image, a description text, a
 * second image and a RecyclerView for the rewards. inflate calls bind on the new root. bind looks
 * the four children up in order and returns them as public final fields, or throws a
 * NullPointerException with the name of the first missing id. Nothing here sets the RecyclerView's
 * adapter or layout manager.
 */
package shopbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.shop_gift_pack.
 */
public final class ShopGiftPackBinding implements ViewBinding {

  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView ivLuckBagImagePreview;

  @NonNull
  public final android.widget.TextView tvDesc;

  @NonNull
  public final android.widget.ImageView ivLuckBagGoodsRewardMore;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvRewards;

  private ShopGiftPackBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivLuckBagImagePreview, @NonNull android.widget.TextView tvDesc, @NonNull android.widget.ImageView ivLuckBagGoodsRewardMore, @NonNull androidx.recyclerview.widget.RecyclerView rvRewards) {
    this.rootView = rootView;
    this.ivLuckBagImagePreview = ivLuckBagImagePreview;
    this.tvDesc = tvDesc;
    this.ivLuckBagGoodsRewardMore = ivLuckBagGoodsRewardMore;
    this.rvRewards = rvRewards;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopGiftPackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from. The root's own layout_
    // attributes therefore go unused until the root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopGiftPackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.shop_gift_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopGiftPackBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and the first null leaves the block with id still naming
    // that view. For example, if tv_desc is missing, the exception names R.id.tv_desc and the last
    // two views are never looked up.
    missingId: {
      id = R.id.iv_luck_bag_image_preview;
      android.widget.ImageView ivLuckBagImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivLuckBagImagePreview == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      android.widget.TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.iv_luck_bag_goods_reward_more;
      android.widget.ImageView ivLuckBagGoodsRewardMore = ViewBindings.findChildViewById(rootView, id);
      if (ivLuckBagGoodsRewardMore == null) {
        break missingId;
      }

      id = R.id.rv_rewards;
      androidx.recyclerview.widget.RecyclerView rvRewards = ViewBindings.findChildViewById(rootView, id);
      if (rvRewards == null) {
        break missingId;
      }

      // The root must be a LinearLayout, and bind casts it only after all four children are found.
      return new ShopGiftPackBinding((android.widget.LinearLayout) rootView, ivLuckBagImagePreview, tvDesc, ivLuckBagGoodsRewardMore, rvRewards);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
