/*
 * Binds the shop_gift_intimate layout: a FrameLayout root with a preview image, left and right
 * images and a ShopMultiDescView that holds the preview's text. The one-argument inflate forwards
 * to the three-argument one with no parent. That one inflates, adds the root to the parent if
 * asked and calls bind. bind looks the four children up in field order and stops at the first one
 * that is missing.
 */
package shopbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.shop_gift_intimate.
 */
public final class ShopGiftIntimateBinding implements ViewBinding {

  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.ImageView ivPreview;

  @NonNull
  public final android.widget.ImageView civLeft;

  @NonNull
  public final android.widget.ImageView civRight;

  @NonNull
  public final com.lorrenia.shoplib.view.ShopMultiDescView previewInfoView;

  private ShopGiftIntimateBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageView ivPreview, @NonNull android.widget.ImageView civLeft, @NonNull android.widget.ImageView civRight, @NonNull com.lorrenia.shoplib.view.ShopMultiDescView previewInfoView) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.civLeft = civLeft;
    this.civRight = civRight;
    this.previewInfoView = previewInfoView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopGiftIntimateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopGiftIntimateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build the root's layout params
    // from that parent without adding it. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.shop_gift_intimate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopGiftIntimateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block with id still set to that view's id. So a layout
    // without civ_right reports R.id.civ_right, even though iv_preview and civ_left were found.
    missingId: {
      id = R.id.iv_preview;
      android.widget.ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.civ_left;
      android.widget.ImageView civLeft = ViewBindings.findChildViewById(rootView, id);
      if (civLeft == null) {
        break missingId;
      }

      id = R.id.civ_right;
      android.widget.ImageView civRight = ViewBindings.findChildViewById(rootView, id);
      if (civRight == null) {
        break missingId;
      }

      id = R.id.preview_info_view;
      com.lorrenia.shoplib.view.ShopMultiDescView previewInfoView = ViewBindings.findChildViewById(rootView, id);
      if (previewInfoView == null) {
        break missingId;
      }

      return new ShopGiftIntimateBinding((android.widget.FrameLayout) rootView, ivPreview, civLeft, civRight, previewInfoView);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
