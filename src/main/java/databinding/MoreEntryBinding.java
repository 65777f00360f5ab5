/*
 * Wraps a layout that exposes no child views, so the binding carries only its FrameLayout root.
 * The inflate overloads still go through bind, so a root of the wrong class is caught there.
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
 * Holds the views of R.layout.more_entry.
 */
public final class MoreEntryBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private MoreEntryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.more_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreEntryBinding bind(@NonNull View rootView) {
    // There are no lookups and no missing-view exception. bind fails only with a
    // ClassCastException when rootView is not a FrameLayout.
    return new MoreEntryBinding((FrameLayout) rootView);
  }
}
