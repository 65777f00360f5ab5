/*
 * Binds publish_preview_image: a FrameLayout root over a ViewPager2 of pictures and a page-dots
 * indicator. bind requires vpg_image and then indicator, and throws NullPointerException with the
 * resource name of the first missing id. The inflate overloads inflate unattached, add the root to
 * the parent only on request, and delegate to bind.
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
import androidx.viewpager2.widget.ViewPager2;
import com.lorrenia.quasato.feature.publish.view.PageDotsView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_preview_image (the preview's picture pages and their dots).
 */
public final class PublishPreviewImageBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager2 vpgImage;

  @NonNull
  public final PageDotsView indicator;

  private PublishPreviewImageBinding(@NonNull FrameLayout rootView, @NonNull ViewPager2 vpgImage, @NonNull PageDotsView indicator) {
    this.rootView = rootView;
    this.vpgImage = vpgImage;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attaching, for callers that add the root
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishPreviewImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.publish_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishPreviewImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vpg_image;
      ViewPager2 vpgImage = ViewBindings.findChildViewById(rootView, id);
      if (vpgImage == null) {
        break missingId;
      }

      id = R.id.indicator;
      // findChildViewById returns an unchecked generic, so the cast happens at this assignment. A
      // view under indicator that is not a PageDotsView fails here with ClassCastException.
      PageDotsView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      return new PublishPreviewImageBinding((FrameLayout) rootView, vpgImage, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
