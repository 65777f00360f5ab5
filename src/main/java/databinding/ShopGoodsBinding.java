/*
 * Binds an inflated shop_goods layout, a ConstraintLayout root, to seventeen views: a selection
 * background, cover and star images, tag and experience-time texts, a name, a ViewAnimator, a
 * price-status text and price layout, a cost-type icon, price and renew texts, a price
 * RecyclerView and a Group. The inflate overloads pass the root to bind, which resolves the IDs
 * one by one in a fixed order and throws on the first absent ID, naming it, so a built holder
 * never has an unset field.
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
 * Holds the views of R.layout.shop_goods.
 */
public final class ShopGoodsBinding implements ViewBinding {

  /**
   * Declared as ConstraintLayout, so bind's cast requires the layout's root to be one.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with this ID passes the lookup.
   */
  @NonNull
  public final android.view.View viewSelectedBg;

  @NonNull
  public final android.widget.ImageView ivCoverBg;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.ImageView ivStarLevel;

  @NonNull
  public final android.widget.TextView tvTagLeft;

  @NonNull
  public final android.widget.TextView tvTagRight;

  @NonNull
  public final android.widget.TextView tvTagBottomLeft;

  @NonNull
  public final android.widget.TextView txtExperienceTime;

  @NonNull
  public final android.widget.TextView tvName;

  /**
   * A ViewAnimator displays one child at a time, switched with setDisplayedChild or showNext.
   */
  @NonNull
  public final android.widget.ViewAnimator vaPrice;

  @NonNull
  public final android.widget.TextView tvPriceStatus;

  @NonNull
  public final android.widget.LinearLayout layoutPrice;

  @NonNull
  public final android.widget.ImageView ivCostType;

  @NonNull
  public final android.widget.TextView tvPrice;

  @NonNull
  public final android.widget.TextView tvRenew;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcvPrice;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to every view it
   * references in the layout.
   */
  @NonNull
  public final androidx.constraintlayout.widget.Group grpGoodsSelected;

  /**
   * Private, so a holder is built only by bind after every lookup has succeeded.
   */
  private ShopGoodsBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View viewSelectedBg, @NonNull android.widget.ImageView ivCoverBg, @NonNull android.widget.ImageView ivCover, @NonNull android.widget.ImageView ivStarLevel, @NonNull android.widget.TextView tvTagLeft, @NonNull android.widget.TextView tvTagRight, @NonNull android.widget.TextView tvTagBottomLeft, @NonNull android.widget.TextView txtExperienceTime, @NonNull android.widget.TextView tvName, @NonNull android.widget.ViewAnimator vaPrice, @NonNull android.widget.TextView tvPriceStatus, @NonNull android.widget.LinearLayout layoutPrice, @NonNull android.widget.ImageView ivCostType, @NonNull android.widget.TextView tvPrice, @NonNull android.widget.TextView tvRenew, @NonNull androidx.recyclerview.widget.RecyclerView rcvPrice, @NonNull androidx.constraintlayout.widget.Group grpGoodsSelected) {
    this.rootView = rootView;
    this.viewSelectedBg = viewSelectedBg;
    this.ivCoverBg = ivCoverBg;
    this.ivCover = ivCover;
    this.ivStarLevel = ivStarLevel;
    this.tvTagLeft = tvTagLeft;
    this.tvTagRight = tvTagRight;
    this.tvTagBottomLeft = tvTagBottomLeft;
    this.txtExperienceTime = txtExperienceTime;
    this.tvName = tvName;
    this.vaPrice = vaPrice;
    this.tvPriceStatus = tvPriceStatus;
    this.layoutPrice = layoutPrice;
    this.ivCostType = ivCostType;
    this.tvPrice = tvPrice;
    this.tvRenew = tvRenew;
    this.rcvPrice = rcvPrice;
    this.grpGoodsSelected = grpGoodsSelected;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes give no LayoutParams until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attach false so LayoutParams fit it while addView alone attaches;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.shop_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopGoodsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before calling findChildViewById, which searches only below
    // the root; a null result breaks out of the labelled block with id naming that view, so later
    // lookups are skipped.
    missingId: {
      id = R.id.view_selected_bg;
      android.view.View viewSelectedBg = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectedBg == null) {
        break missingId;
      }

      id = R.id.iv_cover_bg;
      android.widget.ImageView ivCoverBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverBg == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      android.widget.ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_star_level;
      android.widget.ImageView ivStarLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivStarLevel == null) {
        break missingId;
      }

      id = R.id.tv_tag_left;
      android.widget.TextView tvTagLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTagLeft == null) {
        break missingId;
      }

      id = R.id.tv_tag_right;
      android.widget.TextView tvTagRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTagRight == null) {
        break missingId;
      }

      id = R.id.tv_tag_bottom_left;
      android.widget.TextView tvTagBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTagBottomLeft == null) {
        break missingId;
      }

      id = R.id.txt_experience_time;
      android.widget.TextView txtExperienceTime = ViewBindings.findChildViewById(rootView, id);
      if (txtExperienceTime == null) {
        break missingId;
      }

      id = R.id.tv_name;
      android.widget.TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Lookup order only decides which ID is reported when several are absent; the first missing
      // one in this sequence wins.
      id = R.id.va_price;
      android.widget.ViewAnimator vaPrice = ViewBindings.findChildViewById(rootView, id);
      if (vaPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_status;
      android.widget.TextView tvPriceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceStatus == null) {
        break missingId;
      }

      id = R.id.layout_price;
      android.widget.LinearLayout layoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrice == null) {
        break missingId;
      }

      id = R.id.iv_cost_type;
      android.widget.ImageView ivCostType = ViewBindings.findChildViewById(rootView, id);
      if (ivCostType == null) {
        break missingId;
      }

      id = R.id.tv_price;
      android.widget.TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_renew;
      android.widget.TextView tvRenew = ViewBindings.findChildViewById(rootView, id);
      if (tvRenew == null) {
        break missingId;
      }

      id = R.id.rcv_price;
      androidx.recyclerview.widget.RecyclerView rcvPrice = ViewBindings.findChildViewById(rootView, id);
      if (rcvPrice == null) {
        break missingId;
      }

      // A Group is an ordinary child view of the ConstraintLayout, so it is found by ID like the
      // rest.
      id = R.id.grp_goods_selected;
      androidx.constraintlayout.widget.Group grpGoodsSelected = ViewBindings.findChildViewById(rootView, id);
      if (grpGoodsSelected == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all seventeen lookups succeed; a root of another
      // type throws ClassCastException rather than the missing-ID error.
      return new ShopGoodsBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, viewSelectedBg, ivCoverBg, ivCover, ivStarLevel, tvTagLeft, tvTagRight, tvTagBottomLeft, txtExperienceTime, tvName, vaPrice, tvPriceStatus, layoutPrice, ivCostType, tvPrice, tvRenew, rcvPrice, grpGoodsSelected);
    }
    // For example, if va_price is absent, the first nine lookups pass, id is R.id.va_price, the
    // message ends in id/va_price and the seven later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
