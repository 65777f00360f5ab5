/*
 * Binds the shop_gift_prop layout: a FrameLayout root with a preview image and a ShopMultiDescView
 * for the preview's text. inflate builds the layout and passes its root to bind. bind finds both
 * children by id and wraps them, with the root, in a new binding. Each call returns a new binding
 * object for the views it finds.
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
 * Holds the views of R.layout.shop_gift_prop.
 */
public final class ShopGiftPropBinding implements ViewBinding {

  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.ImageView ivPorpImagePreview;

  @NonNull
  public final com.lorrenia.shoplib.view.ShopMultiDescView previewInfoView;

  private ShopGiftPropBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageView ivPorpImagePreview, @NonNull com.lorrenia.shoplib.view.ShopMultiDescView previewInfoView) {
    this.rootView = rootView;
    this.ivPorpImagePreview = ivPorpImagePreview;
    this.previewInfoView = previewInfoView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopGiftPropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopGiftPropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used here only for the root's layout params. Attaching, when asked, is done by
    // the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.shop_gift_prop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopGiftPropBinding bind(@NonNull View rootView) {
    int id;
    // If the image is missing, the block is left at once and the exception names
    // R.id.iv_porp_image_preview. preview_info_view is looked up only after the image was found.
    missingId: {
      id = R.id.iv_porp_image_preview;
      android.widget.ImageView ivPorpImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPorpImagePreview == null) {
        break missingId;
      }

      id = R.id.preview_info_view;
      com.lorrenia.shoplib.view.ShopMultiDescView previewInfoView = ViewBindings.findChildViewById(rootView, id);
      if (previewInfoView == null) {
        break missingId;
      }

      return new ShopGiftPropBinding((android.widget.FrameLayout) rootView, ivPorpImagePreview, previewInfoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
