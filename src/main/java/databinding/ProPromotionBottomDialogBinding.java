/*
 * Binds the pro_promotion_bottom_dialog layout, rooted in a LinearLayout, to six TextViews: main
 * title, discount, subtitle, current and original price, and btnLookCentre. bind checks them in
 * that order and builds the binding only when all six are present, otherwise throwing a
 * NullPointerException naming the first missing id. Both inflate overloads end in bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.pro_promotion_bottom_dialog. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ProPromotionBottomDialogBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvProPromotionMainTitle;

  @NonNull
  public final TextView tvProDiscount;

  @NonNull
  public final TextView tvProPromotionSubTitle;

  @NonNull
  public final TextView tvProPromotionCurrentPrice;

  @NonNull
  public final TextView tvProPromotionOriginalPrice;

  /**
   * Declared as TextView, so a Button, which extends TextView, satisfies the lookup under
   * btn_look_centre; click handling is left to callers.
   */
  @NonNull
  public final TextView btnLookCentre;

  /**
   * All six parameters after the root are TextView, so the compiler cannot catch a swapped
   * argument. Keep this order aligned with the fields and with the constructor call in bind.
   */
  private ProPromotionBottomDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView tvProPromotionMainTitle, @NonNull TextView tvProDiscount, @NonNull TextView tvProPromotionSubTitle, @NonNull TextView tvProPromotionCurrentPrice, @NonNull TextView tvProPromotionOriginalPrice, @NonNull TextView btnLookCentre) {
    this.rootView = rootView;
    this.tvProPromotionMainTitle = tvProPromotionMainTitle;
    this.tvProDiscount = tvProDiscount;
    this.tvProPromotionSubTitle = tvProPromotionSubTitle;
    this.tvProPromotionCurrentPrice = tvProPromotionCurrentPrice;
    this.tvProPromotionOriginalPrice = tvProPromotionOriginalPrice;
    this.btnLookCentre = btnLookCentre;
  }

  /**
   * Returns the LinearLayout type rather than View, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProPromotionBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProPromotionBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root itself is returned. parent must be non-null when
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.pro_promotion_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProPromotionBottomDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks here with id still naming it. For example, a layout lacking
    // tv_pro_discount stops after the main title, and the message carries R.id.tv_pro_discount's
    // resource name.
    missingId: {
      id = R.id.tv_pro_promotion_main_title;
      TextView tvProPromotionMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProPromotionMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_pro_discount;
      TextView tvProDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvProDiscount == null) {
        break missingId;
      }

      id = R.id.tv_pro_promotion_sub_title;
      TextView tvProPromotionSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProPromotionSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_pro_promotion_current_price;
      TextView tvProPromotionCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProPromotionCurrentPrice == null) {
        break missingId;
      }

      id = R.id.tv_pro_promotion_original_price;
      TextView tvProPromotionOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProPromotionOriginalPrice == null) {
        break missingId;
      }

      id = R.id.btn_look_centre;
      TextView btnLookCentre = ViewBindings.findChildViewById(rootView, id);
      if (btnLookCentre == null) {
        break missingId;
      }

      return new ProPromotionBottomDialogBinding((LinearLayout) rootView, tvProPromotionMainTitle, tvProDiscount, tvProPromotionSubTitle, tvProPromotionCurrentPrice, tvProPromotionOriginalPrice, btnLookCentre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
