/*
 * Binds R.layout.activity_google_purchase to ten typed child references. inflate builds the tree,
 * optionally attaches it to a parent, and then calls bind. bind looks each child up by id in a
 * fixed order, and the first missing id ends the search and is named in a NullPointerException.
 * Unlike the newcomer bindings, no field aliases the root, so it is reached only through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorrenia.quasato.general.view.banner.BannerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_google_purchase: the coin recharge page's content.
 */
public final class ActivityGooglePurchaseBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lytHeader;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final ImageView ivBalanceWarning;

  @NonNull
  public final TextView tvRechargeHistory;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final LinearLayout lytProducts;

  /**
   * Bound from the generic id recycler_view, which ActivityLiveAdminListBinding also uses from the
   * same R class; the ids never clash, because each lookup stays inside the tree given to bind.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LinearLayout lytDangerousDevice;

  @NonNull
  public final TextView tvDangerousDeviceMessage;

  /**
   * Private, so the only producer is bind, which checks every view before calling it.
   */
  private ActivityGooglePurchaseBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lytHeader, @NonNull TextView tvBalance, @NonNull ImageView ivBalanceWarning, @NonNull TextView tvRechargeHistory, @NonNull BannerView bannerView, @NonNull LinearLayout lytProducts, @NonNull RecyclerView recyclerView, @NonNull Button btnRetry, @NonNull LinearLayout lytDangerousDevice, @NonNull TextView tvDangerousDeviceMessage) {
    this.rootView = rootView;
    this.lytHeader = lytHeader;
    this.tvBalance = tvBalance;
    this.ivBalanceWarning = ivBalanceWarning;
    this.tvRechargeHistory = tvRechargeHistory;
    this.bannerView = bannerView;
    this.lytProducts = lytProducts;
    this.recyclerView = recyclerView;
    this.btnRetry = btnRetry;
    this.lytDangerousDevice = lytDangerousDevice;
    this.tvDangerousDeviceMessage = tvDangerousDeviceMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGooglePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGooglePurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for LayoutParams; the root is added below when requested, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_google_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGooglePurchaseBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies exactly the first
    // view that was not found.
    int id;
    missingId: {
      id = R.id.lyt_header;
      // Lookups run top to bottom beneath rootView; one null breaks out and skips the remaining
      // ids.
      LinearLayout lytHeader = ViewBindings.findChildViewById(rootView, id);
      if (lytHeader == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.iv_balance_warning;
      ImageView ivBalanceWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivBalanceWarning == null) {
        break missingId;
      }

      id = R.id.tv_recharge_history;
      TextView tvRechargeHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeHistory == null) {
        break missingId;
      }

      id = R.id.banner_view;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.lyt_products;
      LinearLayout lytProducts = ViewBindings.findChildViewById(rootView, id);
      if (lytProducts == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.lyt_dangerous_device;
      LinearLayout lytDangerousDevice = ViewBindings.findChildViewById(rootView, id);
      if (lytDangerousDevice == null) {
        break missingId;
      }

      id = R.id.tv_dangerous_device_message;
      TextView tvDangerousDeviceMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDangerousDeviceMessage == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups, so a non-LinearLayout root throws
      // ClassCastException at this point.
      return new ActivityGooglePurchaseBinding((LinearLayout) rootView, lytHeader, tvBalance, ivBalanceWarning, tvRechargeHistory, bannerView, lytProducts, recyclerView, btnRetry, lytDangerousDevice, tvDangerousDeviceMessage);
    }
    // Reached only through a break; the package-qualified resource name is appended, so a missing
    // retry button gives a message ending in id/btn_retry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
