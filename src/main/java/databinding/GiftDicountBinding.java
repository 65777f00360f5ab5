/*
 * Gives typed access to the fifteen child views of the gift_dicount layout, rooted in a
 * ConstraintLayout. These include buy, close and rule buttons, countdown and description text, old
 * and discounted price rows, a PAGView and header images. Both inflate overloads inflate detached
 * and end in bind. Unlike sibling bindings, bind performs all fifteen lookups before checking any
 * result. It throws one NullPointerException that does not say which view was absent. A binding is
 * constructed only when every field is non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.gift_dicount.
 */
public final class GiftDicountBinding implements ViewBinding {

  /**
   * Returned by getRoot with its ConstraintLayout type. It is assigned from the cast in bind,
   * which runs only after all children are found.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final TextView buyBtn;
  @NonNull
  public final ImageView closeBtn;
  @NonNull
  public final TextView countdownTxt;
  @NonNull
  public final TextView descTitle;
  @NonNull
  public final TextView descTxt;
  @NonNull
  public final ImageView discountPriceIcon;
  @NonNull
  public final TextView discountPriceTxt;
  @NonNull
  public final TextView oldPriceDesc;
  @NonNull
  public final ImageView oldPriceIcon;
  @NonNull
  public final TextView oldPriceTxt;
  @NonNull
  public final PAGView pagView;
  @NonNull
  public final ImageView ruleBtn;
  @NonNull
  public final FrameLayout ruleLay;
  @NonNull
  public final ImageView title;
  @NonNull
  public final ImageView topImg;
  private GiftDicountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buyBtn, @NonNull ImageView closeBtn, @NonNull TextView countdownTxt, @NonNull TextView descTitle, @NonNull TextView descTxt, @NonNull ImageView discountPriceIcon, @NonNull TextView discountPriceTxt, @NonNull TextView oldPriceDesc, @NonNull ImageView oldPriceIcon, @NonNull TextView oldPriceTxt, @NonNull PAGView pagView, @NonNull ImageView ruleBtn, @NonNull FrameLayout ruleLay, @NonNull ImageView title, @NonNull ImageView topImg) {
    this.rootView = rootView;
    this.buyBtn = buyBtn;
    this.closeBtn = closeBtn;
    this.countdownTxt = countdownTxt;
    this.descTitle = descTitle;
    this.descTxt = descTxt;
    this.discountPriceIcon = discountPriceIcon;
    this.discountPriceTxt = discountPriceTxt;
    this.oldPriceDesc = oldPriceDesc;
    this.oldPriceIcon = oldPriceIcon;
    this.oldPriceTxt = oldPriceTxt;
    this.pagView = pagView;
    this.ruleBtn = ruleBtn;
    this.ruleLay = ruleLay;
    this.title = title;
    this.topImg = topImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attach false, so the root is left detached.
   */
  @NonNull
  public static GiftDicountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly. addView runs only when attachToParent is true, and in that
   * case parent must be non-null.
   */
  @NonNull
  public static GiftDicountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_dicount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftDicountBinding bind(@NonNull View rootView) {
    // Every lookup runs regardless of earlier results, so the cost is the same whether zero or all
    // fifteen views are present.
    TextView buyBtn = ViewBindings.findChildViewById(rootView, R.id.buy_btn);
    ImageView closeBtn = ViewBindings.findChildViewById(rootView, R.id.close_btn);
    TextView countdownTxt = ViewBindings.findChildViewById(rootView, R.id.countdown_txt);
    TextView descTitle = ViewBindings.findChildViewById(rootView, R.id.desc_title);
    TextView descTxt = ViewBindings.findChildViewById(rootView, R.id.desc_txt);
    ImageView discountPriceIcon = ViewBindings.findChildViewById(rootView, R.id.discount_price_icon);
    TextView discountPriceTxt = ViewBindings.findChildViewById(rootView, R.id.discount_price_txt);
    TextView oldPriceDesc = ViewBindings.findChildViewById(rootView, R.id.old_price_desc);
    ImageView oldPriceIcon = ViewBindings.findChildViewById(rootView, R.id.old_price_icon);
    TextView oldPriceTxt = ViewBindings.findChildViewById(rootView, R.id.old_price_txt);
    PAGView pagView = ViewBindings.findChildViewById(rootView, R.id.pag_view);
    ImageView ruleBtn = ViewBindings.findChildViewById(rootView, R.id.rule_btn);
    FrameLayout ruleLay = ViewBindings.findChildViewById(rootView, R.id.rule_lay);
    ImageView title = ViewBindings.findChildViewById(rootView, R.id.title);
    ImageView topImg = ViewBindings.findChildViewById(rootView, R.id.top_img);
    // A single check covers all fifteen results. Example: if only rule_lay is missing, the other
    // fourteen were still found, but the call throws, and the fixed message does not name
    // rule_lay.
    if (buyBtn == null || closeBtn == null || countdownTxt == null || descTitle == null || descTxt == null || discountPriceIcon == null || discountPriceTxt == null || oldPriceDesc == null || oldPriceIcon == null || oldPriceTxt == null || pagView == null || ruleBtn == null || ruleLay == null || title == null || topImg == null) {
      throw new NullPointerException("Missing required view in gift_dicount");
    }
    // Reached only when every child exists. A root that is not a ConstraintLayout fails at this
    // cast with ClassCastException.
    return new GiftDicountBinding((ConstraintLayout) rootView, buyBtn, closeBtn, countdownTxt, descTitle, descTxt, discountPriceIcon, discountPriceTxt, oldPriceDesc, oldPriceIcon, oldPriceTxt, pagView, ruleBtn, ruleLay, title, topImg);
  }
}
