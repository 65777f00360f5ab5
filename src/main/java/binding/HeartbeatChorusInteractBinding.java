/*
 * Wraps the root FrameLayout of the heartbeat chorus interact layout and nothing else. inflate
 * builds the view, optionally attaches it to parent, and casts it straight into the binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.heartbeat_chorus_interact: the heartbeat chorus's chorus area, the status page's container. */
public final class HeartbeatChorusInteractBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private HeartbeatChorusInteractBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatChorusInteractBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.heartbeat_chorus_interact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // No bind step runs, so nothing is looked up and no missing-view error can arise; only the
    // cast to FrameLayout can fail.
    return new HeartbeatChorusInteractBinding((FrameLayout) root);
  }
}
