/*
 * Binds the image preview layout: a FrameLayout root holding the preview image and a close button,
 * both ImageViews. The inflate overloads create the tree and pass it to bind, which checks
 * preview_image before close_button and throws a NullPointerException naming whichever is absent
 * first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_preview_image.
 */
public final class ActivityPreviewImageBinding implements ViewBinding {

  /**
   * Returned by getRoot typed as FrameLayout, so callers get layout-specific methods without a
   * cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ImageView closeButton;

  private ActivityPreviewImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView previewImage, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attached here, so bind always receives the layout's own root, even when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The root cast requires the layout's top element
      // to be a FrameLayout; otherwise bind fails with a ClassCastException even though every
      // child was found.
      return new ActivityPreviewImageBinding((FrameLayout) rootView, previewImage, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
