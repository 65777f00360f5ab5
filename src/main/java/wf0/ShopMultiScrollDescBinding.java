/*
 * Binds the shop multi scroll description layout, whose binding holds only its LinearLayout root
 * and no child fields.
 */
package wf0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.shop_multi_scroll_desc.
 */
public final class ShopMultiScrollDescBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  private ShopMultiScrollDescBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopMultiScrollDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopMultiScrollDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so the layout's root, not parent, is returned. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.shop_multi_scroll_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopMultiScrollDescBinding bind(@NonNull View rootView) {
    // With no child lookups, bind cannot throw the missing-view exception. It fails only when
    // rootView is not a LinearLayout, with ClassCastException.
    return new ShopMultiScrollDescBinding((LinearLayout) rootView);
  }
}
