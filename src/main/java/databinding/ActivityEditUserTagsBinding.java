/*
 * Inflates or wraps a layout whose top view alone is bound; with no child lookups, bind fails only
 * on a null root or one that is not a FrameLayout.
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
 * Holds the views of R.layout.activity_edit_user_tags: its root only.
 */
public final class ActivityEditUserTagsBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private ActivityEditUserTagsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditUserTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditUserTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; attaching happens below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_user_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditUserTagsBinding bind(@NonNull View rootView) {
    // Needed because nothing else dereferences rootView: a Java cast lets null through, so without
    // this check bind would return a binding over null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityEditUserTagsBinding((FrameLayout) rootView);
  }
}
