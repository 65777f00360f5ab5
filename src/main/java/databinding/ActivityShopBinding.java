/*
 * Binds the activity_shop tree: inflate creates it and bind looks up one required child, the shop
 * container, handing it and the FrameLayout root to the private constructor. A missing container
 * stops binding with a NullPointerException that names the id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_shop.
 */
public final class ActivityShopBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by id under the root, not the root itself, even though both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout shopContainer;

  private ActivityShopBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout shopContainer) {
    this.rootView = rootView;
    this.shopContainer = shopContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_shop, parent, false);
    if (attachToParent) {
      // parent must be non-null here; the inflate call above used it only for layout parameters.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one id is checked, so after a break id is always R.id.shop_container.
      id = R.id.shop_container;
      FrameLayout shopContainer = ViewBindings.findChildViewById(rootView, id);
      if (shopContainer == null) {
        break missingId;
      }

      return new ActivityShopBinding((FrameLayout) rootView, shopContainer);
    }
    // getResourceName gives the package-qualified name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
