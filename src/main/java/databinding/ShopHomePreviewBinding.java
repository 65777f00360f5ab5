/*
 * Wraps an inflated shop_home_preview layout with a FrameLayout root and keeps typed references to
 * seventeen views inside it. It can be built on its own through inflate, or through bind from a
 * view already inside another layout, as ShopHomeBinding does for its preview_layout view. bind
 * resolves the ids one at a time in declaration order and throws a NullPointerException naming the
 * first id it cannot find, so every public field of a returned instance is non-null. The custom
 * preview view types are only stored here and never called.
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
 * Holds the views of R.layout.shop_home_preview.
 */
public final class ShopHomePreviewBinding implements ViewBinding {

  /**
   * FrameLayout root. When this binding is built by ShopHomeBinding, it is the same view that
   * ShopHomeBinding found under preview_layout.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clPreview;

  /**
   * Typed as a bare View, so any view class at this id passes. For the typed fields, a view of
   * another class at the id would fail with ClassCastException when bind assigns it.
   */
  @NonNull
  public final android.view.View perviewPlaceholder;

  @NonNull
  public final com.lorrenia.shoplib.view.ShopGoodsPreviewView goodPreviewView;

  /**
   * goodRecordingPreviewView and goodSongEffectPreviewView share the ShopSongEffectPreviewView
   * type but are separate views under different ids.
   */
  @NonNull
  public final com.lorrenia.shoplib.view.ShopSongEffectPreviewView goodRecordingPreviewView;

  @NonNull
  public final com.lorrenia.shoplib.view.ShopSongEffectPreviewView goodSongEffectPreviewView;

  @NonNull
  public final com.lorrenia.shoplib.view.ShopNobleGoodsPreviewView goodNoblePreviewView;

  @NonNull
  public final com.lorrenia.shoplib.view.ShopGiftPackGoodsPreviewView goodLuckyBagPreviewView;

  @NonNull
  public final com.lorrenia.shoplib.view.ShopGiftPropGoodsPreviewView propPreviewView;

  @NonNull
  public final com.lorrenia.shoplib.view.ShopGiftIntimateGoodsPreviewView intimatePreviewView;

  @NonNull
  public final android.widget.LinearLayout llReceiveWay;

  @NonNull
  public final android.widget.TextView tvReceiveWay;

  @NonNull
  public final android.widget.ImageView ivReceiveWayTip;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout clVipTip;

  @NonNull
  public final android.widget.TextView tvVipTip;

  @NonNull
  public final android.widget.ImageView ivVipTextTag;

  @NonNull
  public final android.widget.TextView tvPreviewBuyBtn;

  @NonNull
  public final android.widget.TextView tvNonPurchaseMethod;

  /**
   * Stores the references unchanged. The parameters follow the same order in which bind resolves
   * the views.
   */
  private ShopHomePreviewBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout clPreview, @NonNull android.view.View perviewPlaceholder, @NonNull com.lorrenia.shoplib.view.ShopGoodsPreviewView goodPreviewView, @NonNull com.lorrenia.shoplib.view.ShopSongEffectPreviewView goodRecordingPreviewView, @NonNull com.lorrenia.shoplib.view.ShopSongEffectPreviewView goodSongEffectPreviewView, @NonNull com.lorrenia.shoplib.view.ShopNobleGoodsPreviewView goodNoblePreviewView, @NonNull com.lorrenia.shoplib.view.ShopGiftPackGoodsPreviewView goodLuckyBagPreviewView, @NonNull com.lorrenia.shoplib.view.ShopGiftPropGoodsPreviewView propPreviewView, @NonNull com.lorrenia.shoplib.view.ShopGiftIntimateGoodsPreviewView intimatePreviewView, @NonNull android.widget.LinearLayout llReceiveWay, @NonNull android.widget.TextView tvReceiveWay, @NonNull android.widget.ImageView ivReceiveWayTip, @NonNull androidx.constraintlayout.widget.ConstraintLayout clVipTip, @NonNull android.widget.TextView tvVipTip, @NonNull android.widget.ImageView ivVipTextTag, @NonNull android.widget.TextView tvPreviewBuyBtn, @NonNull android.widget.TextView tvNonPurchaseMethod) {
    this.rootView = rootView;
    this.clPreview = clPreview;
    this.perviewPlaceholder = perviewPlaceholder;
    this.goodPreviewView = goodPreviewView;
    this.goodRecordingPreviewView = goodRecordingPreviewView;
    this.goodSongEffectPreviewView = goodSongEffectPreviewView;
    this.goodNoblePreviewView = goodNoblePreviewView;
    this.goodLuckyBagPreviewView = goodLuckyBagPreviewView;
    this.propPreviewView = propPreviewView;
    this.intimatePreviewView = intimatePreviewView;
    this.llReceiveWay = llReceiveWay;
    this.tvReceiveWay = tvReceiveWay;
    this.ivReceiveWayTip = ivReceiveWayTip;
    this.clVipTip = clVipTip;
    this.tvVipTip = tvVipTip;
    this.ivVipTextTag = ivVipTextTag;
    this.tvPreviewBuyBtn = tvPreviewBuyBtn;
    this.tvNonPurchaseMethod = tvNonPurchaseMethod;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is used, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ShopHomePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopHomePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the preview root rather than parent, which
    // bind can then cast to FrameLayout.
    View root = inflater.inflate(R.layout.shop_home_preview, parent, false);
    // A null parent with attachToParent true throws NullPointerException here, because addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A layout mismatch is reported by throwing rather than by returning null. ShopHomeBinding.bind
   * calls this without catching, so the exception passes straight through it.
   */
  @NonNull
  public static ShopHomePreviewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is read after the labeled block only when a
    // lookup failed.
    int id;
    missingId: {
      id = R.id.cl_preview;
      // If rootView is not this layout's root, the first id not found among its descendants ends
      // binding. That is cl_preview when none of these views exist there.
      androidx.constraintlayout.widget.ConstraintLayout clPreview = ViewBindings.findChildViewById(rootView, id);
      if (clPreview == null) {
        break missingId;
      }
      id = R.id.perview_placeholder;
      android.view.View perviewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (perviewPlaceholder == null) {
        break missingId;
      }
      id = R.id.good_preview_view;
      com.lorrenia.shoplib.view.ShopGoodsPreviewView goodPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (goodPreviewView == null) {
        break missingId;
      }
      id = R.id.good_recording_preview_view;
      com.lorrenia.shoplib.view.ShopSongEffectPreviewView goodRecordingPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (goodRecordingPreviewView == null) {
        break missingId;
      }
      id = R.id.good_song_effect_preview_view;
      com.lorrenia.shoplib.view.ShopSongEffectPreviewView goodSongEffectPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (goodSongEffectPreviewView == null) {
        break missingId;
      }
      id = R.id.good_noble_preview_view;
      com.lorrenia.shoplib.view.ShopNobleGoodsPreviewView goodNoblePreviewView = ViewBindings.findChildViewById(rootView, id);
      if (goodNoblePreviewView == null) {
        break missingId;
      }
      id = R.id.good_lucky_bag_preview_view;
      com.lorrenia.shoplib.view.ShopGiftPackGoodsPreviewView goodLuckyBagPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (goodLuckyBagPreviewView == null) {
        break missingId;
      }
      id = R.id.prop_preview_view;
      com.lorrenia.shoplib.view.ShopGiftPropGoodsPreviewView propPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (propPreviewView == null) {
        break missingId;
      }
      id = R.id.intimate_preview_view;
      com.lorrenia.shoplib.view.ShopGiftIntimateGoodsPreviewView intimatePreviewView = ViewBindings.findChildViewById(rootView, id);
      if (intimatePreviewView == null) {
        break missingId;
      }
      id = R.id.ll_receive_way;
      android.widget.LinearLayout llReceiveWay = ViewBindings.findChildViewById(rootView, id);
      if (llReceiveWay == null) {
        break missingId;
      }
      id = R.id.tv_receive_way;
      android.widget.TextView tvReceiveWay = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveWay == null) {
        break missingId;
      }
      id = R.id.iv_receive_way_tip;
      android.widget.ImageView ivReceiveWayTip = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiveWayTip == null) {
        break missingId;
      }
      id = R.id.cl_vip_tip;
      androidx.constraintlayout.widget.ConstraintLayout clVipTip = ViewBindings.findChildViewById(rootView, id);
      if (clVipTip == null) {
        break missingId;
      }
      id = R.id.tv_vip_tip;
      android.widget.TextView tvVipTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTip == null) {
        break missingId;
      }
      id = R.id.iv_vip_text_tag;
      android.widget.ImageView ivVipTextTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVipTextTag == null) {
        break missingId;
      }
      id = R.id.tv_preview_buy_btn;
      android.widget.TextView tvPreviewBuyBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewBuyBtn == null) {
        break missingId;
      }
      // Last lookup. Reaching the return below means all seventeen views were found.
      id = R.id.tv_non_purchase_method;
      android.widget.TextView tvNonPurchaseMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvNonPurchaseMethod == null) {
        break missingId;
      }

      // The FrameLayout cast assumes the layout's root type, and any other root class throws
      // ClassCastException here.
      return new ShopHomePreviewBinding((android.widget.FrameLayout) rootView, clPreview, perviewPlaceholder, goodPreviewView, goodRecordingPreviewView, goodSongEffectPreviewView, goodNoblePreviewView, goodLuckyBagPreviewView, propPreviewView, intimatePreviewView, llReceiveWay, tvReceiveWay, ivReceiveWayTip, clVipTip, tvVipTip, ivVipTextTag, tvPreviewBuyBtn, tvNonPurchaseMethod);
    }
    // For example, if tv_vip_tip is the first absent view, the message reads "Missing required
    // view with ID: " followed by package:id/tv_vip_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
