/*
 * Binds the trend_test_recording layout: a FrameLayout root and the STRenderTextureView videoView.
 * The single-argument inflate forwards with no parent, and the full inflate inflates, optionally
 * attaches and calls bind. bind requires video_view and otherwise throws a NullPointerException
 * carrying its resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.playerold.view.STRenderTextureView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.trend_test_recording: the mix feed's test recording card: the video it loops. */
public final class TrendTestRecordingBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final STRenderTextureView videoView;

  private TrendTestRecordingBinding(@NonNull FrameLayout rootView, @NonNull STRenderTextureView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendTestRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendTestRecordingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only provides layout params; attaching is a separate
    // addView.
    View root = inflater.inflate(R.layout.trend_test_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendTestRecordingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Kept in id so the failure path below can name it via getResourceName.
      id = R.id.video_view;
      STRenderTextureView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // findChildViewById is generic, so the child was already cast to STRenderTextureView at its
      // assignment; only the root is cast here.
      return new TrendTestRecordingBinding((FrameLayout) rootView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
