/*
 * Wraps a guide activity layout in which only the FrameLayout root is bound and no child views are
 * looked up. inflate builds the tree and bind casts its root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.full_screen_guide_activity.
 */
public final class FullScreenGuideActivityBinding implements ViewBinding {

  @NonNull
  private final android.widget.FrameLayout rootView;


  private FullScreenGuideActivityBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullScreenGuideActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout params here but is attached only on request, and must be non-null
    // then.
    View root = inflater.inflate(R.layout.full_screen_guide_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullScreenGuideActivityBinding bind(@NonNull View rootView) {
    // With no lookups, binding fails only when the root is not a FrameLayout, which throws
    // ClassCastException.
    return new FullScreenGuideActivityBinding((android.widget.FrameLayout) rootView);
  }
}
