/*
 * Turns the pro_subscribe_sku_item layout into a holder of its FrameLayout root and fifteen named
 * views found beneath it. Both inflate overloads end in bind, and callers with an existing view
 * can call bind directly. bind looks up each required id in a fixed order. It builds the holder
 * only when every id is present; otherwise it throws, naming the first id it could not find. The
 * fields are final and set once in the private constructor, so a holder never changes which views
 * it points at.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorrenia.quasato.share.pro.view.ProDownloadOffPriceView;
import com.lorrenia.quasato.share.pro.view.ProSubscribeCountdownView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.pro_subscribe_sku_item (an offer row of the Pro page). */
public final class ProSubscribeSkuItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout skuRoot;

  @NonNull
  public final TextView skuTitleFree;

  @NonNull
  public final LinearLayout promotionAnimGroup;

  @NonNull
  public final TextView skuTitleFreeNew;

  @NonNull
  public final TextView skuPriceDescFreeNew;

  @NonNull
  public final TextView skuSubTitleFreeNew;

  @NonNull
  public final LinearLayout promotionGroup;

  @NonNull
  public final TextView skuPriceDescFree;

  @NonNull
  public final TextView skuSubTitleFree;

  @NonNull
  public final LinearLayout standardGroup;

  @NonNull
  public final TextView skuTitle;

  @NonNull
  public final TextView skuPrice;

  @NonNull
  public final TextView skuPriceDesc;

  @NonNull
  public final ProDownloadOffPriceView proDownloadOffPriceView;

  @NonNull
  public final ProSubscribeCountdownView proSubscribeCountdownView;

  /**
   * Stores the references without checking them, and relies on bind to have rejected any absent
   * view first.
   */
  private ProSubscribeSkuItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout skuRoot, @NonNull TextView skuTitleFree, @NonNull LinearLayout promotionAnimGroup, @NonNull TextView skuTitleFreeNew, @NonNull TextView skuPriceDescFreeNew, @NonNull TextView skuSubTitleFreeNew, @NonNull LinearLayout promotionGroup, @NonNull TextView skuPriceDescFree, @NonNull TextView skuSubTitleFree, @NonNull LinearLayout standardGroup, @NonNull TextView skuTitle, @NonNull TextView skuPrice, @NonNull TextView skuPriceDesc, @NonNull ProDownloadOffPriceView proDownloadOffPriceView, @NonNull ProSubscribeCountdownView proSubscribeCountdownView) {
    this.rootView = rootView;
    this.skuRoot = skuRoot;
    this.skuTitleFree = skuTitleFree;
    this.promotionAnimGroup = promotionAnimGroup;
    this.skuTitleFreeNew = skuTitleFreeNew;
    this.skuPriceDescFreeNew = skuPriceDescFreeNew;
    this.skuSubTitleFreeNew = skuSubTitleFreeNew;
    this.promotionGroup = promotionGroup;
    this.skuPriceDescFree = skuPriceDescFree;
    this.skuSubTitleFree = skuSubTitleFree;
    this.standardGroup = standardGroup;
    this.skuTitle = skuTitle;
    this.skuPrice = skuPrice;
    this.skuPriceDesc = skuPriceDesc;
    this.proDownloadOffPriceView = proDownloadOffPriceView;
    this.proSubscribeCountdownView = proSubscribeCountdownView;
  }

  /**
   * Narrows ViewBinding's return type to FrameLayout, so callers can use FrameLayout methods
   * without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no layout params from a container and
   * stays unattached.
   */
  @NonNull
  public static ProSubscribeSkuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is then called on it.
   */
  @NonNull
  public static ProSubscribeSkuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params but still returns
    // the layout's own root. With true, LayoutInflater would return parent itself, and bind would
    // search the wrong view.
    View root = inflater.inflate(R.layout.pro_subscribe_sku_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written, and the first absent id ends the search. A view is found
   * only below rootView, not as rootView itself.
   */
  @NonNull
  public static ProSubscribeSkuItemBinding bind(@NonNull View rootView) {
    int id;
    // break missingId leaves this block and skips the return, so control falls to the throw with
    // id still set to the lookup that failed.
    missingId: {
      id = R.id.sku_root;
      LinearLayout skuRoot = ViewBindings.findChildViewById(rootView, id);
      if (skuRoot == null) {
        break missingId;
      }

      id = R.id.sku_title_free;
      TextView skuTitleFree = ViewBindings.findChildViewById(rootView, id);
      if (skuTitleFree == null) {
        break missingId;
      }

      id = R.id.promotion_anim_group;
      LinearLayout promotionAnimGroup = ViewBindings.findChildViewById(rootView, id);
      if (promotionAnimGroup == null) {
        break missingId;
      }

      id = R.id.sku_title_free_new;
      TextView skuTitleFreeNew = ViewBindings.findChildViewById(rootView, id);
      if (skuTitleFreeNew == null) {
        break missingId;
      }

      id = R.id.sku_price_desc_free_new;
      TextView skuPriceDescFreeNew = ViewBindings.findChildViewById(rootView, id);
      if (skuPriceDescFreeNew == null) {
        break missingId;
      }

      id = R.id.sku_sub_title_free_new;
      TextView skuSubTitleFreeNew = ViewBindings.findChildViewById(rootView, id);
      if (skuSubTitleFreeNew == null) {
        break missingId;
      }

      id = R.id.promotion_group;
      LinearLayout promotionGroup = ViewBindings.findChildViewById(rootView, id);
      if (promotionGroup == null) {
        break missingId;
      }

      id = R.id.sku_price_desc_free;
      TextView skuPriceDescFree = ViewBindings.findChildViewById(rootView, id);
      if (skuPriceDescFree == null) {
        break missingId;
      }

      id = R.id.sku_sub_title_free;
      TextView skuSubTitleFree = ViewBindings.findChildViewById(rootView, id);
      if (skuSubTitleFree == null) {
        break missingId;
      }

      id = R.id.standard_group;
      LinearLayout standardGroup = ViewBindings.findChildViewById(rootView, id);
      if (standardGroup == null) {
        break missingId;
      }

      id = R.id.sku_title;
      TextView skuTitle = ViewBindings.findChildViewById(rootView, id);
      if (skuTitle == null) {
        break missingId;
      }

      id = R.id.sku_price;
      TextView skuPrice = ViewBindings.findChildViewById(rootView, id);
      if (skuPrice == null) {
        break missingId;
      }

      id = R.id.sku_price_desc;
      TextView skuPriceDesc = ViewBindings.findChildViewById(rootView, id);
      if (skuPriceDesc == null) {
        break missingId;
      }

      id = R.id.pro_download_off_price_view;
      // The generic lookup's result is cast to ProDownloadOffPriceView at this assignment. A view
      // of another class under this id raises ClassCastException here instead of the missing-view
      // error.
      ProDownloadOffPriceView proDownloadOffPriceView = ViewBindings.findChildViewById(rootView, id);
      if (proDownloadOffPriceView == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_countdown_view;
      ProSubscribeCountdownView proSubscribeCountdownView = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeCountdownView == null) {
        break missingId;
      }

      // Assumes the layout's root is a FrameLayout; a root of any other class throws
      // ClassCastException here, after every lookup has succeeded.
      return new ProSubscribeSkuItemBinding((FrameLayout) rootView, skuRoot, skuTitleFree, promotionAnimGroup, skuTitleFreeNew, skuPriceDescFreeNew, skuSubTitleFreeNew, promotionGroup, skuPriceDescFree, skuSubTitleFree, standardGroup, skuTitle, skuPrice, skuPriceDesc, proDownloadOffPriceView, proSubscribeCountdownView);
    }
    // Example: if promotion_group is absent, id equals R.id.promotion_group at the break, and
    // getResourceName returns its full package:id/entry name, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
