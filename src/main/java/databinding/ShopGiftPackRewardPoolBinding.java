/*
 * Binds an inflated shop_gift_pack_reward_pool layout to its close button, title, subtitle and
 * RecyclerView. The short inflate passes a null parent to the full one, which inflates, attaches
 * if asked and calls bind; bind checks the four IDs in order and throws on the first absent one,
 * naming it, so a built holder has all four set.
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
 * Holds the views of R.layout.shop_gift_pack_reward_pool.
 */
public final class ShopGiftPackRewardPoolBinding implements ViewBinding {

  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView closeButton;

  @NonNull
  public final android.widget.TextView titleView;

  @NonNull
  public final android.widget.TextView subtitleView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private ShopGiftPackRewardPoolBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView closeButton, @NonNull android.widget.TextView titleView, @NonNull android.widget.TextView subtitleView, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopGiftPackRewardPoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopGiftPackRewardPoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach stays false here so addView does the attaching; passing the parent still lets the
    // inflater make LayoutParams that suit it. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.shop_gift_pack_reward_pool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopGiftPackRewardPoolBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only the root's children and their subtrees, not
      // the root itself, and finds nothing if the root is not a ViewGroup.
      id = R.id.close_button;
      android.widget.ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      android.widget.TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      android.widget.TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The LinearLayout cast comes only after all lookups succeed; a root of another type throws
      // ClassCastException.
      return new ShopGiftPackRewardPoolBinding((android.widget.LinearLayout) rootView, closeButton, titleView, subtitleView, recyclerView);
    }
    // id still holds the ID set just before the failing lookup; for example a missing
    // subtitle_view gives a message ending in id/subtitle_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
