/*
 * Inflates the heartbeat chorus layout with no parent and keeps its FrameLayout root plus the view
 * found by btn_close. There is no bind method; the close view is fetched directly with
 * findViewById, which also matches the root itself.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.heartbeat_chorus: the heartbeat chorus room page (its page container and close button). */
public final class HeartbeatChorusBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final TextView btnClose;

  private HeartbeatChorusBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClose) {
    this.rootView = rootView;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatChorusBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are ignored and the caller must attach it.
    View root = inflater.inflate(R.layout.heartbeat_chorus, null, false);
    return new HeartbeatChorusBinding((FrameLayout) root, root.findViewById(R.id.btn_close));
  }
}
