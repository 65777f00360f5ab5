/*
 * Binds an inflated shop_good_purchase_success layout to its cover image, name, bought-tips and
 * status texts, and action and cancel texts. The short inflate passes a null parent to the full
 * one, which inflates, attaches on request and calls bind; bind resolves the six IDs in order and
 * throws on the first absent, naming it, so a built holder has every field set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.shop_good_purchase_success.
 */
public final class ShopGoodPurchaseSuccessBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgGoodCover;

  @NonNull
  public final TextView tvGoodName;

  @NonNull
  public final TextView tvGoodsBoughtTips;

  @NonNull
  public final TextView tvStatusDescription;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvCancel;

  private ShopGoodPurchaseSuccessBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgGoodCover, @NonNull TextView tvGoodName, @NonNull TextView tvGoodsBoughtTips, @NonNull TextView tvStatusDescription, @NonNull TextView tvAction, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.imgGoodCover = imgGoodCover;
    this.tvGoodName = tvGoodName;
    this.tvGoodsBoughtTips = tvGoodsBoughtTips;
    this.tvStatusDescription = tvStatusDescription;
    this.tvAction = tvAction;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopGoodPurchaseSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes give no LayoutParams until it is added to a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopGoodPurchaseSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the inflater can make LayoutParams suited to it, with attaching left
    // to addView; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.shop_good_purchase_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopGoodPurchaseSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks out on null, so lookups after the first missing view
    // never run.
    missingId: {
      id = R.id.img_good_cover;
      ImageView imgGoodCover = ViewBindings.findChildViewById(rootView, id);
      if (imgGoodCover == null) {
        break missingId;
      }

      id = R.id.tv_good_name;
      TextView tvGoodName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodName == null) {
        break missingId;
      }

      id = R.id.tv_goods_bought_tips;
      TextView tvGoodsBoughtTips = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsBoughtTips == null) {
        break missingId;
      }

      id = R.id.tv_status_description;
      TextView tvStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDescription == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The LinearLayout cast is done only once all six views exist; a root of another type throws
      // ClassCastException instead of the missing-ID error.
      return new ShopGoodPurchaseSuccessBinding((LinearLayout) rootView, imgGoodCover, tvGoodName, tvGoodsBoughtTips, tvStatusDescription, tvAction, tvCancel);
    }
    // getResourceName yields package:type/entry; with, say, tv_action absent, the message ends in
    // id/tv_action and tv_cancel is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
