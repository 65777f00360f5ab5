/*
 * Wraps a layout whose root is a FrameLayout and binds no child views, so bind only casts the root
 * and never looks anything up. inflate builds the tree using the parent for layout parameters,
 * attaches it itself on request, then hands it to bind.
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
 * Holds the views of R.layout.activity_share_and_publish. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ActivityShareAndPublishBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private ActivityShareAndPublishBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareAndPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareAndPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share_and_publish, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareAndPublishBinding bind(@NonNull View rootView) {
    // No id is checked here; a root that is not a FrameLayout fails with ClassCastException.
    return new ActivityShareAndPublishBinding((FrameLayout) rootView);
  }
}
