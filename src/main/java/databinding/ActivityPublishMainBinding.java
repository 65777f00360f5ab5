/*
 * Wraps the publish main layout's FrameLayout root without any child views. inflate creates the
 * tree and bind only casts the root, so creating an instance cannot fail on a missing id.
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
 * Holds the views of R.layout.activity_publish_main: the composer's frame, whose fragment
 * (tag publish_main) the page looks up by its tag.
 */
public final class ActivityPublishMainBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private ActivityPublishMainBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublishMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout parameters, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublishMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_publish_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublishMainBinding bind(@NonNull View rootView) {
    // Accepts any FrameLayout root, including one inflated from another layout, since no id is
    // checked.
    return new ActivityPublishMainBinding((FrameLayout) rootView);
  }
}
