/*
 * Wraps the image edit layout's FrameLayout root with no child fields, so creating a binding is
 * just inflating the layout and casting its root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_publish_edit_image (the image edit page's activity: its fragment's container).
 */
public final class ActivityPublishEditImageBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private ActivityPublishEditImageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublishEditImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublishEditImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added by hand on the
    // next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_publish_edit_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublishEditImageBinding bind(@NonNull View rootView) {
    // No lookups run, so the only way bind fails is a root that is not a FrameLayout, which gives
    // a ClassCastException.
    return new ActivityPublishEditImageBinding((FrameLayout) rootView);
  }
}
