/*
 * Binds an inflated shop_good_product_info layout, a LinearLayout root holding a title text and a
 * value text. The inflate overloads pass the root to bind, which looks up the two IDs in order and
 * throws on the first one absent, so a built holder always has both texts.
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
 * Holds the views of R.layout.shop_good_product_info.
 */
public final class ShopGoodProductInfoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGoodProductInfoTitle;

  @NonNull
  public final TextView tvGoodProductInfoValue;

  private ShopGoodProductInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGoodProductInfoTitle, @NonNull TextView tvGoodProductInfoValue) {
    this.rootView = rootView;
    this.tvGoodProductInfoTitle = tvGoodProductInfoTitle;
    this.tvGoodProductInfoValue = tvGoodProductInfoValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopGoodProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopGoodProductInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so addView decides; the parent only shapes the root's LayoutParams, and must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.shop_good_product_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopGoodProductInfoBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being looked up so the code after the block can name the missing one.
    missingId: {
      id = R.id.tv_good_product_info_title;
      TextView tvGoodProductInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodProductInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_good_product_info_value;
      TextView tvGoodProductInfoValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodProductInfoValue == null) {
        break missingId;
      }

      return new ShopGoodProductInfoBinding((LinearLayout) rootView, tvGoodProductInfoTitle, tvGoodProductInfoValue);
    }
    // If tv_good_product_info_title is present but the value text is absent, the message names
    // id/tv_good_product_info_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
