/*
 * Wraps an inflated shop_home layout, whose root must be a FrameLayout, and holds fourteen typed
 * references inside it: thirteen views and one nested ShopHomePreviewBinding. Both inflate
 * overloads end in bind, and bind can also be called directly on an already inflated view. bind
 * looks each id up in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException that names it, so a returned binding never holds a null field. The private
 * constructor only stores the references, and the final fields keep them fixed afterwards.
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
 * Holds the views of R.layout.shop_home.
 */
public final class ShopHomeBinding implements ViewBinding {

  /**
   * Layout root as received by bind; it stays private and is handed out only through getRoot,
   * typed as FrameLayout.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.FrameLayout topBar;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.FrameLayout baggageLayout;

  @NonNull
  public final android.widget.ImageView ivBaggageRedDot;

  @NonNull
  public final android.widget.LinearLayout clAssets;

  @NonNull
  public final android.widget.TextView tvSilver;

  @NonNull
  public final android.widget.TextView tvGold;

  @NonNull
  public final android.widget.ImageView ivCoinAdd;

  @NonNull
  public final com.flyco.tablayout.SlidingTabLayout tabLayout;

  @NonNull
  public final androidx.viewpager.widget.ViewPager vpShop;

  /**
   * Not a view but the binding of the included preview layout; its root view is reached with
   * previewLayout.getRoot().
   */
  @NonNull
  public final databinding.ShopHomePreviewBinding previewLayout;

  @NonNull
  public final android.widget.TextView tvBuyBtn;

  @NonNull
  public final com.lorrenia.quasato.shared.view.ContentContainer contentContainer;

  @NonNull
  public final android.widget.FrameLayout loadingForUnity;

  /**
   * Private, so instances only come from bind, which has already rejected every null argument.
   */
  private ShopHomeBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout topBar, @NonNull android.widget.ImageView ivBack, @NonNull android.widget.FrameLayout baggageLayout, @NonNull android.widget.ImageView ivBaggageRedDot, @NonNull android.widget.LinearLayout clAssets, @NonNull android.widget.TextView tvSilver, @NonNull android.widget.TextView tvGold, @NonNull android.widget.ImageView ivCoinAdd, @NonNull com.flyco.tablayout.SlidingTabLayout tabLayout, @NonNull androidx.viewpager.widget.ViewPager vpShop, @NonNull databinding.ShopHomePreviewBinding previewLayout, @NonNull android.widget.TextView tvBuyBtn, @NonNull com.lorrenia.quasato.shared.view.ContentContainer contentContainer, @NonNull android.widget.FrameLayout loadingForUnity) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.ivBack = ivBack;
    this.baggageLayout = baggageLayout;
    this.ivBaggageRedDot = ivBaggageRedDot;
    this.clAssets = clAssets;
    this.tvSilver = tvSilver;
    this.tvGold = tvGold;
    this.ivCoinAdd = ivCoinAdd;
    this.tabLayout = tabLayout;
    this.vpShop = vpShop;
    this.previewLayout = previewLayout;
    this.tvBuyBtn = tvBuyBtn;
    this.contentContainer = contentContainer;
    this.loadingForUnity = loadingForUnity;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from XML are not turned into LayoutParams until
    // the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false because LayoutInflater would otherwise return parent instead of
    // the layout root that bind needs. Passing parent still lets matching LayoutParams be built
    // for the root.
    View root = inflater.inflate(R.layout.shop_home, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopHomeBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it holds the id of the view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this labeled block, and the return inside it runs only when
    // every lookup succeeded.
    missingId: {
      id = R.id.top_bar;
      // findChildViewById searches the views below rootView for the id and yields null when none
      // matches.
      android.widget.FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      id = R.id.iv_back;
      android.widget.ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.baggage_layout;
      android.widget.FrameLayout baggageLayout = ViewBindings.findChildViewById(rootView, id);
      if (baggageLayout == null) {
        break missingId;
      }
      id = R.id.iv_baggage_red_dot;
      android.widget.ImageView ivBaggageRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivBaggageRedDot == null) {
        break missingId;
      }
      id = R.id.cl_assets;
      android.widget.LinearLayout clAssets = ViewBindings.findChildViewById(rootView, id);
      if (clAssets == null) {
        break missingId;
      }
      id = R.id.tv_silver;
      android.widget.TextView tvSilver = ViewBindings.findChildViewById(rootView, id);
      if (tvSilver == null) {
        break missingId;
      }
      id = R.id.tv_gold;
      android.widget.TextView tvGold = ViewBindings.findChildViewById(rootView, id);
      if (tvGold == null) {
        break missingId;
      }
      id = R.id.iv_coin_add;
      android.widget.ImageView ivCoinAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivCoinAdd == null) {
        break missingId;
      }
      id = R.id.tab_layout;
      com.flyco.tablayout.SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.vp_shop;
      androidx.viewpager.widget.ViewPager vpShop = ViewBindings.findChildViewById(rootView, id);
      if (vpShop == null) {
        break missingId;
      }
      id = R.id.preview_layout;
      // Found as a plain View. The nested bind below checks the preview's own seventeen views and
      // throws with the inner id if one is absent, before tv_buy_btn is ever looked up.
      View previewLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (previewLayoutView == null) {
        break missingId;
      }
      databinding.ShopHomePreviewBinding previewLayout = databinding.ShopHomePreviewBinding.bind(previewLayoutView);
      id = R.id.tv_buy_btn;
      android.widget.TextView tvBuyBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyBtn == null) {
        break missingId;
      }
      id = R.id.content_container;
      com.lorrenia.quasato.shared.view.ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }
      id = R.id.loading_for_unity;
      android.widget.FrameLayout loadingForUnity = ViewBindings.findChildViewById(rootView, id);
      if (loadingForUnity == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout, even after
      // every child was found.
      return new ShopHomeBinding((android.widget.FrameLayout) rootView, topBar, ivBack, baggageLayout, ivBaggageRedDot, clAssets, tvSilver, tvGold, ivCoinAdd, tabLayout, vpShop, previewLayout, tvBuyBtn, contentContainer, loadingForUnity);
    }
    // Resolves the id to a name of the form package:id/iv_back. If both iv_back and tv_gold are
    // absent, only iv_back is reported, because lookups stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
