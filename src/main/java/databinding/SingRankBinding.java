/*
 * Wraps the activity_sing_rank layout, whose root is a FrameLayout. bind does no child lookups: it
 * casts the root and uses that same FrameLayout both as the root and as singRankFragment, so
 * getRoot() and singRankFragment refer to one view.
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

/** The view binding of the sing rank screen (SingRankActivity): a frame that holds its rank page. */
public final class SingRankBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout singRankFragment;

  private SingRankBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout singRankFragment) {
    this.rootView = rootView;
    this.singRankFragment = singRankFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_sing_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingRankBinding bind(@NonNull View rootView) {
    // The cast is the only check here, so bind never throws a missing-view error. A root that is
    // not a FrameLayout throws ClassCastException instead.
    FrameLayout root = (FrameLayout) rootView;
    return new SingRankBinding(root, root);
  }
}
