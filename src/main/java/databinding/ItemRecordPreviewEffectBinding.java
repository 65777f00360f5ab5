/*
 * Wraps an inflated effect tile whose FrameLayout root holds fifteen child views. They cover a
 * cover image, a download overlay with icon and progress bar, an animation view, two badges, a
 * name, a price row and a purchased-days row. bind resolves them in declaration order and never
 * builds a partial binding, so each field is non-null once an instance exists. An instance comes
 * from inflate, which ends by calling bind, or from bind on a view tree inflated from the same
 * layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_record_preview_effect. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ItemRecordPreviewEffectBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout found by id below the root; it is a different view from rootView even though
   * both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final ImageView coverImage;

  /**
   * Typed as a plain View, like itemEffectPriceFreeLine, so only View-level calls apply without a
   * cast.
   */
  @NonNull
  public final View downloadMask;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final ProgressBar downloadProgress;

  /**
   * Typed as the Lottie library's LottieAnimationView, so playback is driven through that class's
   * API.
   */
  @NonNull
  public final LottieAnimationView viewLottieSmart;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView imgPro;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout itemEffectPriceContainer;

  @NonNull
  public final ImageView priceIcon;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final View itemEffectPriceFreeLine;

  @NonNull
  public final LinearLayout itemEffectPurchasedDayContainer;

  @NonNull
  public final TextView purchasedDaysText;

  /**
   * Only stores references; the checks that make each argument non-null are done in bind.
   */
  private ItemRecordPreviewEffectBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout itemContainer, @NonNull ImageView coverImage, @NonNull View downloadMask, @NonNull ImageView downloadIcon, @NonNull ProgressBar downloadProgress, @NonNull LottieAnimationView viewLottieSmart, @NonNull ImageView ivEdit, @NonNull ImageView imgPro, @NonNull TextView nameText, @NonNull LinearLayout itemEffectPriceContainer, @NonNull ImageView priceIcon, @NonNull TextView priceText, @NonNull View itemEffectPriceFreeLine, @NonNull LinearLayout itemEffectPurchasedDayContainer, @NonNull TextView purchasedDaysText) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.coverImage = coverImage;
    this.downloadMask = downloadMask;
    this.downloadIcon = downloadIcon;
    this.downloadProgress = downloadProgress;
    this.viewLottieSmart = viewLottieSmart;
    this.ivEdit = ivEdit;
    this.imgPro = imgPro;
    this.nameText = nameText;
    this.itemEffectPriceContainer = itemEffectPriceContainer;
    this.priceIcon = priceIcon;
    this.priceText = priceText;
    this.itemEffectPriceFreeLine = itemEffectPriceFreeLine;
    this.itemEffectPurchasedDayContainer = itemEffectPurchasedDayContainer;
    this.purchasedDaysText = purchasedDaysText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordPreviewEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so layout parameters declared on the root are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordPreviewEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching and makes it return the inflated root. The optional
    // addView below then adds that same root, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_record_preview_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordPreviewEffectBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, looks up the view and breaks on null, so id names the first absent child
    // when control leaves the block. For example, a layout missing only purchased_days_text gets
    // through fourteen lookups and reports that last id.
    missingId: {
      id = R.id.item_container;
      FrameLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.download_mask;
      View downloadMask = ViewBindings.findChildViewById(rootView, id);
      if (downloadMask == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      // A missing animation view stops the whole bind just like any plain view; every child here
      // is required.
      id = R.id.view_lottie_smart;
      LottieAnimationView viewLottieSmart = ViewBindings.findChildViewById(rootView, id);
      if (viewLottieSmart == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.img_pro;
      ImageView imgPro = ViewBindings.findChildViewById(rootView, id);
      if (imgPro == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.item_effect_price_container;
      LinearLayout itemEffectPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemEffectPriceContainer == null) {
        break missingId;
      }

      id = R.id.price_icon;
      ImageView priceIcon = ViewBindings.findChildViewById(rootView, id);
      if (priceIcon == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.item_effect_price_free_line;
      View itemEffectPriceFreeLine = ViewBindings.findChildViewById(rootView, id);
      if (itemEffectPriceFreeLine == null) {
        break missingId;
      }

      id = R.id.item_effect_purchased_day_container;
      LinearLayout itemEffectPurchasedDayContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemEffectPurchasedDayContainer == null) {
        break missingId;
      }

      id = R.id.purchased_days_text;
      TextView purchasedDaysText = ViewBindings.findChildViewById(rootView, id);
      if (purchasedDaysText == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeeded; the cast requires the layout root to be
      // a FrameLayout.
      return new ItemRecordPreviewEffectBinding((FrameLayout) rootView, itemContainer, coverImage, downloadMask, downloadIcon, downloadProgress, viewLottieSmart, ivEdit, imgPro, nameText, itemEffectPriceContainer, priceIcon, priceText, itemEffectPriceFreeLine, itemEffectPurchasedDayContainer, purchasedDaysText);
    }
    // The numeric id is turned into its resource name, so the message reads as package:id/entry
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
