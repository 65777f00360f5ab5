/*
 * Maps R.layout.dialog_shop_good_purchase onto a LinearLayout root and twenty-three typed child
 * views: fourteen TextViews, three ImageViews, three LinearLayouts, two RecyclerViews and one
 * EditText. inflate creates the view tree from the layout resource and hands it to bind. bind
 * looks up the children one by one in field order and builds the instance only when every one is
 * found. The first lookup that returns null ends the search and becomes a NullPointerException
 * carrying that id's resource name, so a caller never receives an instance with a missing field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_shop_good_purchase.
 */
public final class DialogShopGoodPurchaseBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGoodsName;

  @NonNull
  public final ImageView imgStarView;

  @NonNull
  public final TextView tvSkuName;

  @NonNull
  public final TextView tvExperienceTime;

  /**
   * lytPurchaseStatus and tvPurchaseStatus are separate fields from separate ids, and the binding
   * makes no assumption about whether one contains the other.
   */
  @NonNull
  public final LinearLayout lytPurchaseStatus;

  @NonNull
  public final TextView tvPurchaseStatus;

  @NonNull
  public final TextView tvExpireDate;

  @NonNull
  public final TextView tvOwnedCount;

  /**
   * One of two RecyclerViews here: rvLimitedInfo comes from rv_limited_info and rvBuyPrice from
   * rv_buy_price. bind sets no adapter or layout manager on either.
   */
  @NonNull
  public final RecyclerView rvLimitedInfo;

  @NonNull
  public final TextView tvValidityTitle;

  @NonNull
  public final RecyclerView rvBuyPrice;

  @NonNull
  public final LinearLayout lytBuyNumber;

  /**
   * Declared as TextView, so the binding exposes only TextView methods even if the layout places a
   * subclass at btn_decrease; the same holds for btnIncrease.
   */
  @NonNull
  public final TextView btnDecrease;

  /**
   * The binding only holds etNumber and adds no input filter or listener, so any limit on its
   * value comes from the layout or the caller.
   */
  @NonNull
  public final EditText etNumber;

  @NonNull
  public final TextView btnIncrease;

  @NonNull
  public final ImageView imgCurrency;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final LinearLayout lytVipDiscount;

  @NonNull
  public final ImageView imgVipCurrency;

  @NonNull
  public final TextView tvVipPrice;

  @NonNull
  public final TextView tvSendToFriends;

  @NonNull
  public final TextView tvBuyNow;

  /**
   * Twenty-four parameters in the same order as the fields; only bind calls this constructor,
   * after every lookup has succeeded.
   */
  private DialogShopGoodPurchaseBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGoodsName, @NonNull ImageView imgStarView, @NonNull TextView tvSkuName, @NonNull TextView tvExperienceTime, @NonNull LinearLayout lytPurchaseStatus, @NonNull TextView tvPurchaseStatus, @NonNull TextView tvExpireDate, @NonNull TextView tvOwnedCount, @NonNull RecyclerView rvLimitedInfo, @NonNull TextView tvValidityTitle, @NonNull RecyclerView rvBuyPrice, @NonNull LinearLayout lytBuyNumber, @NonNull TextView btnDecrease, @NonNull EditText etNumber, @NonNull TextView btnIncrease, @NonNull ImageView imgCurrency, @NonNull TextView tvPrice, @NonNull TextView tvOriginalPrice, @NonNull LinearLayout lytVipDiscount, @NonNull ImageView imgVipCurrency, @NonNull TextView tvVipPrice, @NonNull TextView tvSendToFriends, @NonNull TextView tvBuyNow) {
    this.rootView = rootView;
    this.tvGoodsName = tvGoodsName;
    this.imgStarView = imgStarView;
    this.tvSkuName = tvSkuName;
    this.tvExperienceTime = tvExperienceTime;
    this.lytPurchaseStatus = lytPurchaseStatus;
    this.tvPurchaseStatus = tvPurchaseStatus;
    this.tvExpireDate = tvExpireDate;
    this.tvOwnedCount = tvOwnedCount;
    this.rvLimitedInfo = rvLimitedInfo;
    this.tvValidityTitle = tvValidityTitle;
    this.rvBuyPrice = rvBuyPrice;
    this.lytBuyNumber = lytBuyNumber;
    this.btnDecrease = btnDecrease;
    this.etNumber = etNumber;
    this.btnIncrease = btnIncrease;
    this.imgCurrency = imgCurrency;
    this.tvPrice = tvPrice;
    this.tvOriginalPrice = tvOriginalPrice;
    this.lytVipDiscount = lytVipDiscount;
    this.imgVipCurrency = imgVipCurrency;
    this.tvVipPrice = tvVipPrice;
    this.tvSendToFriends = tvSendToFriends;
    this.tvBuyNow = tvBuyNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShopGoodPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShopGoodPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with false so the inflater never attaches the root, and parent is used only for the
    // root's layout params. The addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_shop_good_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShopGoodPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Each block sets id before its lookup and breaks out on null, so the order of the blocks
    // fixes which id is reported when several are missing. For example, with both tv_price and
    // tv_buy_now absent, tv_price is reported because its lookup comes first.
    missingId: {
      id = R.id.tv_goods_name;
      TextView tvGoodsName = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodsName == null) {
        break missingId;
      }

      id = R.id.img_star_view;
      ImageView imgStarView = ViewBindings.findChildViewById(rootView, id);
      if (imgStarView == null) {
        break missingId;
      }

      id = R.id.tv_sku_name;
      TextView tvSkuName = ViewBindings.findChildViewById(rootView, id);
      if (tvSkuName == null) {
        break missingId;
      }

      id = R.id.tv_experience_time;
      TextView tvExperienceTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExperienceTime == null) {
        break missingId;
      }

      id = R.id.lyt_purchase_status;
      LinearLayout lytPurchaseStatus = ViewBindings.findChildViewById(rootView, id);
      if (lytPurchaseStatus == null) {
        break missingId;
      }

      id = R.id.tv_purchase_status;
      TextView tvPurchaseStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseStatus == null) {
        break missingId;
      }

      id = R.id.tv_expire_date;
      TextView tvExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDate == null) {
        break missingId;
      }

      id = R.id.tv_owned_count;
      TextView tvOwnedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnedCount == null) {
        break missingId;
      }

      id = R.id.rv_limited_info;
      RecyclerView rvLimitedInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvLimitedInfo == null) {
        break missingId;
      }

      id = R.id.tv_validity_title;
      TextView tvValidityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvValidityTitle == null) {
        break missingId;
      }

      id = R.id.rv_buy_price;
      RecyclerView rvBuyPrice = ViewBindings.findChildViewById(rootView, id);
      if (rvBuyPrice == null) {
        break missingId;
      }

      id = R.id.lyt_buy_number;
      LinearLayout lytBuyNumber = ViewBindings.findChildViewById(rootView, id);
      if (lytBuyNumber == null) {
        break missingId;
      }

      id = R.id.btn_decrease;
      TextView btnDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnDecrease == null) {
        break missingId;
      }

      // The shop use-number binding also looks up et_number, btn_decrease and btn_increase. This
      // lookup searches only under this rootView, so views with those ids in another tree are
      // never picked up.
      id = R.id.et_number;
      EditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.btn_increase;
      TextView btnIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnIncrease == null) {
        break missingId;
      }

      id = R.id.img_currency;
      ImageView imgCurrency = ViewBindings.findChildViewById(rootView, id);
      if (imgCurrency == null) {
        break missingId;
      }

      // The relation box binding also looks up tv_price. R gives one id per name, so each binding
      // tells such views apart only by which root it searches.
      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.lyt_vip_discount;
      LinearLayout lytVipDiscount = ViewBindings.findChildViewById(rootView, id);
      if (lytVipDiscount == null) {
        break missingId;
      }

      id = R.id.img_vip_currency;
      ImageView imgVipCurrency = ViewBindings.findChildViewById(rootView, id);
      if (imgVipCurrency == null) {
        break missingId;
      }

      id = R.id.tv_vip_price;
      TextView tvVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPrice == null) {
        break missingId;
      }

      id = R.id.tv_send_to_friends;
      TextView tvSendToFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvSendToFriends == null) {
        break missingId;
      }

      id = R.id.tv_buy_now;
      TextView tvBuyNow = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyNow == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, and the argument list must match the constructor's
      // order. Since most arguments are TextViews, a swapped pair would compile and bind the wrong
      // views.
      return new DialogShopGoodPurchaseBinding((LinearLayout) rootView, tvGoodsName, imgStarView, tvSkuName, tvExperienceTime, lytPurchaseStatus, tvPurchaseStatus, tvExpireDate, tvOwnedCount, rvLimitedInfo, tvValidityTitle, rvBuyPrice, lytBuyNumber, btnDecrease, etNumber, btnIncrease, imgCurrency, tvPrice, tvOriginalPrice, lytVipDiscount, imgVipCurrency, tvVipPrice, tvSendToFriends, tvBuyNow);
    }
    // getResourceName turns the int id back into a readable name of the form package:id/entry,
    // which is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
