/*
 * Binds an inflated shop_good_sku layout, a FrameLayout root with a CardView, a name text and two
 * images. Both inflate overloads end in bind, which finds the four views in order and throws
 * naming the first absent ID, so any built holder has all four.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.shop_good_sku.
 */
public final class ShopGoodSkuBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvContainer;

  @NonNull
  public final TextView tvSkuName;

  @NonNull
  public final ImageView ivCoverSelected;

  @NonNull
  public final ImageView scvChecked;

  private ShopGoodSkuBinding(@NonNull FrameLayout rootView, @NonNull CardView cvContainer, @NonNull TextView tvSkuName, @NonNull ImageView ivCoverSelected, @NonNull ImageView scvChecked) {
    this.rootView = rootView;
    this.cvContainer = cvContainer;
    this.tvSkuName = tvSkuName;
    this.ivCoverSelected = ivCoverSelected;
    this.scvChecked = scvChecked;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopGoodSkuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopGoodSkuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to addView so it happens only on request; the parent still lets the
    // inflater build fitting LayoutParams and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.shop_good_sku, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopGoodSkuBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches the root's children and their subtrees, so nested views are found
    // as well; id keeps the ID of the current lookup for the error path.
    missingId: {
      id = R.id.cv_container;
      CardView cvContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvContainer == null) {
        break missingId;
      }

      id = R.id.tv_sku_name;
      TextView tvSkuName = ViewBindings.findChildViewById(rootView, id);
      if (tvSkuName == null) {
        break missingId;
      }

      id = R.id.iv_cover_selected;
      ImageView ivCoverSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverSelected == null) {
        break missingId;
      }

      id = R.id.scv_checked;
      ImageView scvChecked = ViewBindings.findChildViewById(rootView, id);
      if (scvChecked == null) {
        break missingId;
      }

      // Reached only with all four views found; the FrameLayout cast throws ClassCastException for
      // a root of another type.
      return new ShopGoodSkuBinding((FrameLayout) rootView, cvContainer, tvSkuName, ivCoverSelected, scvChecked);
    }
    // If only scv_checked is absent, the first three lookups pass and the message ends in
    // id/scv_checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
