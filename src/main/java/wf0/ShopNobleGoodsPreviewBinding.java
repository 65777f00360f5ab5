/*
 * Binds the six required child views of the shop noble goods preview layout under a LinearLayout
 * root: two images, three texts and a RecyclerView. inflate creates the tree and passes its root
 * to bind. bind looks up each child by id in order and either builds the binding from all six or
 * throws for the first absent id, so no field is ever null.
 */
package wf0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.shop_noble_goods_preview.
 */
public final class ShopNobleGoodsPreviewBinding implements ViewBinding {

  /**
   * Cast from the view bind receives; another root class throws ClassCastException there.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView ivNobleBackground;

  @NonNull
  public final android.widget.ImageView ivNobleCover;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvFirstPrice;

  @NonNull
  public final android.widget.TextView tvFirstRebate;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvPrivileges;

  /**
   * Three TextView parameters sit side by side. Swapping tvTitle, tvFirstPrice or tvFirstRebate in
   * the call in bind would compile yet bind the wrong views, so keep the orders matched.
   */
  private ShopNobleGoodsPreviewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivNobleBackground, @NonNull android.widget.ImageView ivNobleCover, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvFirstPrice, @NonNull android.widget.TextView tvFirstRebate, @NonNull androidx.recyclerview.widget.RecyclerView rvPrivileges) {
    this.rootView = rootView;
    this.ivNobleBackground = ivNobleBackground;
    this.ivNobleCover = ivNobleCover;
    this.tvTitle = tvTitle;
    this.tvFirstPrice = tvFirstPrice;
    this.tvFirstRebate = tvFirstRebate;
    this.rvPrivileges = rvPrivileges;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopNobleGoodsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopNobleGoodsPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so the layout's root, not parent, comes back for bind; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.shop_noble_goods_preview, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopNobleGoodsPreviewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw with id still set to that lookup's id. A layout without
    // tv_first_rebate fails at the fifth lookup, and rv_privileges is never checked.
    missingId: {
      id = R.id.iv_noble_background;
      android.widget.ImageView ivNobleBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivNobleBackground == null) {
        break missingId;
      }

      id = R.id.iv_noble_cover;
      android.widget.ImageView ivNobleCover = ViewBindings.findChildViewById(rootView, id);
      if (ivNobleCover == null) {
        break missingId;
      }

      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_first_price;
      android.widget.TextView tvFirstPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstPrice == null) {
        break missingId;
      }

      id = R.id.tv_first_rebate;
      android.widget.TextView tvFirstRebate = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstRebate == null) {
        break missingId;
      }

      id = R.id.rv_privileges;
      androidx.recyclerview.widget.RecyclerView rvPrivileges = ViewBindings.findChildViewById(rootView, id);
      if (rvPrivileges == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view.
      return new ShopNobleGoodsPreviewBinding((android.widget.LinearLayout) rootView, ivNobleBackground, ivNobleCover, tvTitle, tvFirstPrice, tvFirstRebate, rvPrivileges);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
