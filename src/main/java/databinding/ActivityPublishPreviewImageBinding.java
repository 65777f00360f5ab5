/*
 * Wraps the publish preview image layout, whose only bound view is its FrameLayout root. Both
 * inflate overloads end in bind, which casts the root and builds the binding.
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
 * Holds the views of R.layout.activity_publish_preview_image (the image preview page: the frame its page goes in).
 */
public final class ActivityPublishPreviewImageBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private ActivityPublishPreviewImageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublishPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublishPreviewImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root that bind expects.
    // attachToParent true then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.activity_publish_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublishPreviewImageBinding bind(@NonNull View rootView) {
    // Performs no id checks, so the cast to FrameLayout is the only way this can fail.
    return new ActivityPublishPreviewImageBinding((FrameLayout) rootView);
  }
}
