/*
 * Gives typed access to a LinearLayout-rooted layout: an image, plus a nested LinearLayout around
 * a second image and a text. Both inflate overloads pass the inflated root to bind. bind checks
 * the four children in declaration order and builds the binding only when all are present, so the
 * public fields are never null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.menu_bar_gift.
 */
public final class MenuBarGiftBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGiftIcon;

  /**
   * Itself a LinearLayout. The lookups search all of the root's descendants, so ivCostIcon and
   * tvGiftCost are found whether or not they sit inside it.
   */
  @NonNull
  public final LinearLayout layoutCost;

  @NonNull
  public final ImageView ivCostIcon;

  @NonNull
  public final TextView tvGiftCost;

  private MenuBarGiftBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGiftIcon, @NonNull LinearLayout layoutCost, @NonNull ImageView ivCostIcon, @NonNull TextView tvGiftCost) {
    this.rootView = rootView;
    this.ivGiftIcon = ivGiftIcon;
    this.layoutCost = layoutCost;
    this.ivCostIcon = ivCostIcon;
    this.tvGiftCost = tvGiftCost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBarGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuBarGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach in every case. Attaching, when requested, happens through
    // addView, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.menu_bar_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBarGiftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both iv_gift_icon and tv_gift_cost are missing, only iv_gift_icon appears in the
      // exception, because this lookup runs first.
      id = R.id.iv_gift_icon;
      ImageView ivGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftIcon == null) {
        break missingId;
      }

      id = R.id.layout_cost;
      LinearLayout layoutCost = ViewBindings.findChildViewById(rootView, id);
      if (layoutCost == null) {
        break missingId;
      }

      id = R.id.iv_cost_icon;
      ImageView ivCostIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCostIcon == null) {
        break missingId;
      }

      id = R.id.tv_gift_cost;
      TextView tvGiftCost = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCost == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a LinearLayout. All four children must
      // already have been found to get this far.
      return new MenuBarGiftBinding((LinearLayout) rootView, ivGiftIcon, layoutCost, ivCostIcon, tvGiftCost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
