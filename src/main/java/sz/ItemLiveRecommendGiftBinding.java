/*
 * Wraps an inflated item_live_recommend_gift tree and exposes the selected background, gift icon,
 * price icon and price text as typed fields. Both inflate methods end in bind, the only caller of
 * the private constructor, so every instance has all four views. bind searches for them in a fixed
 * order inside a labeled block. The first view not found stops the search and leads to a
 * NullPointerException naming that resource. The root must be a FrameLayout.
 */
package sz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_live_recommend_gift.
 */
public final class ItemLiveRecommendGiftBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView selectedBg;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final ImageView ivPriceIcon;

  @NonNull
  public final TextView tvPrice;

  /**
   * Reached only from bind once all four lookups returned views, so none of the final fields is
   * null.
   */
  private ItemLiveRecommendGiftBinding(@NonNull FrameLayout rootView, @NonNull ImageView selectedBg, @NonNull ImageView giftIcon, @NonNull ImageView ivPriceIcon, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.selectedBg = selectedBg;
    this.giftIcon = giftIcon;
    this.ivPriceIcon = ivPriceIcon;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveRecommendGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveRecommendGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching resolves the root's layout params while keeping the
    // inflated root as the returned view; attaching follows by hand when requested.
    View root = inflater.inflate(R.layout.item_live_recommend_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveRecommendGiftBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here with id naming the missing view, skipping the return; the
    // remaining views are not searched.
    missingId: {
      id = R.id.live_recommend_gift_selected_bg;
      ImageView selectedBg = ViewBindings.findChildViewById(rootView, id);
      if (selectedBg == null) {
        break missingId;
      }

      id = R.id.live_recommend_gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.live_recommend_gift_price_icon;
      ImageView ivPriceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPriceIcon == null) {
        break missingId;
      }

      id = R.id.live_recommend_gift_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ItemLiveRecommendGiftBinding((FrameLayout) rootView, selectedBg, giftIcon, ivPriceIcon, tvPrice);
    }
    // Looks up the resource name of id, the first missing view, so the message names that view
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
