/*
 * Binds one gold offer row: its FrameLayout root and five children found by id. inflate hands the
 * inflated root to bind, which resolves sku_root, sku_name, sku_price, sku_daily_price and
 * pro_download_off_price_view in that order and constructs the binding only when all five exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorrenia.quasato.share.pro.view.ProDownloadOffPriceView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.pro_subscribe_gold_sku_item (a gold offer row of the Pro page). */
public final class ProSubscribeGoldSkuItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * A child LinearLayout found by id; it is a different view from the FrameLayout root that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout skuRoot;

  @NonNull
  public final TextView skuName;

  @NonNull
  public final TextView skuPrice;

  @NonNull
  public final TextView skuDailyPrice;

  @NonNull
  public final ProDownloadOffPriceView proDownloadOffPriceView;

  private ProSubscribeGoldSkuItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout skuRoot, @NonNull TextView skuName, @NonNull TextView skuPrice, @NonNull TextView skuDailyPrice, @NonNull ProDownloadOffPriceView proDownloadOffPriceView) {
    this.rootView = rootView;
    this.skuRoot = skuRoot;
    this.skuName = skuName;
    this.skuPrice = skuPrice;
    this.skuDailyPrice = skuDailyPrice;
    this.proDownloadOffPriceView = proDownloadOffPriceView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProSubscribeGoldSkuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the row root rather than the parent;
   * the root is added by hand only when attachToParent is true, which then requires a non-null
   * parent.
   */
  @NonNull
  public static ProSubscribeGoldSkuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pro_subscribe_gold_sku_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is stored before its lookup so the failure message can name it. Example: with sku_root
   * and sku_name present but sku_price missing, the block breaks with id equal to R.id.sku_price,
   * sku_daily_price and pro_download_off_price_view are never looked up, and the exception names
   * sku_price.
   */
  @NonNull
  public static ProSubscribeGoldSkuItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sku_root;
      LinearLayout skuRoot = ViewBindings.findChildViewById(rootView, id);
      if (skuRoot == null) {
        break missingId;
      }

      id = R.id.sku_name;
      TextView skuName = ViewBindings.findChildViewById(rootView, id);
      if (skuName == null) {
        break missingId;
      }

      id = R.id.sku_price;
      TextView skuPrice = ViewBindings.findChildViewById(rootView, id);
      if (skuPrice == null) {
        break missingId;
      }

      id = R.id.sku_daily_price;
      TextView skuDailyPrice = ViewBindings.findChildViewById(rootView, id);
      if (skuDailyPrice == null) {
        break missingId;
      }

      id = R.id.pro_download_off_price_view;
      ProDownloadOffPriceView proDownloadOffPriceView = ViewBindings.findChildViewById(rootView, id);
      if (proDownloadOffPriceView == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if bind was given a root of another type.
      return new ProSubscribeGoldSkuItemBinding((FrameLayout) rootView, skuRoot, skuName, skuPrice, skuDailyPrice, proDownloadOffPriceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
