package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.heartbeat_chorus_game, the heartbeat chorus game page (HeartbeatChorusGameFragment),
 * under the name the page imports: the page's frame, the chorus area it sizes and the pass button.
 */
public final class ScreenUtils implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FrameLayout gameView;
  @NonNull
  public final FrameLayout containerLayout;
  @NonNull
  public final TextView closeView;

  private ScreenUtils(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.gameView = rootView;
    this.containerLayout = rootView.findViewById(R.id.container_layout);
    this.closeView = rootView.findViewById(R.id.close_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenUtils inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.heartbeat_chorus_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ScreenUtils((FrameLayout) root);
  }
}
