/*
 * Looks up the AI voice progress overlay's four views under a given root and keeps them as typed
 * fields. There is no inflate here: the caller inflates the layout itself and passes the view that
 * now holds the children to bind, which throws if any of them is absent.
 */
package e30;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.ai_voice_progress
 * (the AI voice's progress overlay, merged into AiVoiceProgressView). The constructor is private, so instances come only from inflate or bind.
 */
public final class AiVoiceProgressBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final PAGView viewPagAnim;

  private AiVoiceProgressBinding(@NonNull View rootView,
      @NonNull ImageView ivClose,
      @NonNull ProgressBar progressBar,
      @NonNull TextView tvProgress,
      @NonNull PAGView viewPagAnim) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
    this.viewPagAnim = viewPagAnim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AiVoiceProgressBinding bind(@NonNull View rootView) {
    int id;
    // Views are found in the order close, bar, text, animation; the first absent one ends the
    // block with its id kept for the error message.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.view_pag_anim;
      PAGView viewPagAnim = ViewBindings.findChildViewById(rootView, id);
      if (viewPagAnim == null) {
        break missingId;
      }

      // The root is kept as a plain View, so any container holding the four children works,
      // including a custom view the layout was merged into.
      return new AiVoiceProgressBinding((View) rootView, ivClose, progressBar, tvProgress, viewPagAnim);
    }
    // A missing view is reported by throwing with its full resource name rather than by returning
    // null, so a layout without one fails at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
