/*
 * Inflates a FrameLayout-rooted layout and wraps its root. There are no child views to look up,
 * and only the three-argument inflate is offered.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.standby.
 */
public final class StandbyBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private StandbyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandbyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached, taking layout params from parent if one is given, and is
    // added afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.standby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StandbyBinding bind(@NonNull View rootView) {
    // A root of any other type makes this cast throw ClassCastException.
    return new StandbyBinding((FrameLayout) rootView);
  }
}
