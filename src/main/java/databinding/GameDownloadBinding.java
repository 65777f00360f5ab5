/*
 * Holds a download progress layout rooted in a LinearLayout: a close icon, a ProgressBar and a
 * progress text. Both inflate overloads create the layout detached and finish in bind. bind
 * searches for the three ids in order and returns a binding only when all three exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.game_download.
 */
public final class GameDownloadBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgress;

  private GameDownloadBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ProgressBar progressBar, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the root with no parent, so no container layout params are applied.
   */
  @NonNull
  public static GameDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent adds the root to parent, which then must be non-null. The
   * binding is always made on the newly inflated root.
   */
  @NonNull
  public static GameDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameDownloadBinding bind(@NonNull View rootView) {
    // Each lookup below sets id first, so a break leaves the failing id here.
    int id;
    // Lookup order is iv_close, progress_bar, tv_progress. If progress_bar is missing, the block
    // breaks with id set to it, and tv_progress is not searched.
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

      // The LinearLayout cast happens only after all three children are found, so a wrong root
      // type fails here rather than earlier.
      return new GameDownloadBinding((LinearLayout) rootView, ivClose, progressBar, tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
