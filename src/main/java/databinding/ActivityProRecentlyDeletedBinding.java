/*
 * Binds a layout whose only bound view is its FrameLayout root: inflate creates the tree and
 * optionally attaches it, and bind wraps it without any id lookup.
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
 * Holds the views of R.layout.activity_pro_recently_deleted. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ActivityProRecentlyDeletedBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private ActivityProRecentlyDeletedBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProRecentlyDeletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProRecentlyDeletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root, which bind
    // casts. Attaching happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pro_recently_deleted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProRecentlyDeletedBinding bind(@NonNull View rootView) {
    // Nothing is checked beyond the cast, so any FrameLayout is accepted.
    return new ActivityProRecentlyDeletedBinding((FrameLayout) rootView);
  }
}
