/*
 * Gives typed access to the background, icon and price views of the normal_price layout under its
 * FrameLayout root. inflate creates the layout and hands its root to bind, or a caller binds an
 * existing root directly. The binding is built only after all three lookups succeed; otherwise
 * bind throws with the first missing view's resource name.
 */
package shopbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.normal_price.
 */
public final class NormalPriceBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView price;

  private NormalPriceBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout background, @NonNull ImageView icon, @NonNull TextView price) {
    this.rootView = rootView;
    this.background = background;
    this.icon = icon;
    this.price = price;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NormalPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NormalPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflated root as the return value, so bind gets the layout's FrameLayout
    // root even when a parent is given; it is added to parent afterwards.
    View root = inflater.inflate(R.layout.normal_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NormalPriceBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and stop at the first miss, with id still holding that view's
    // id for the message.
    missingId: {
      id = R.id.background;
      LinearLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // A root other than a FrameLayout makes this cast throw.
      return new NormalPriceBinding((FrameLayout) rootView, background, icon, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
