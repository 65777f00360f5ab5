/*
 * Binds the blind box guide layout, which exposes only its FrameLayout root and no child views.
 * inflate builds the tree, and bind checks the root's type before wrapping it.
 */
package binding;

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
 * Holds the views of R.layout.record_blind_box_guide. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class RecordBlindBoxGuideBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private RecordBlindBoxGuideBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordBlindBoxGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a root with no parent LayoutParams that is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordBlindBoxGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_blind_box_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordBlindBoxGuideBinding bind(@NonNull View rootView) {
    // instanceof is also false for null, so both a null view and a root of another type throw
    // NullPointerException with the message rootView rather than a ClassCastException at the cast.
    if (!(rootView instanceof FrameLayout)) {
      throw new NullPointerException("rootView");
    }
    return new RecordBlindBoxGuideBinding((FrameLayout) rootView);
  }
}
