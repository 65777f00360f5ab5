/*
 * Binds a download dialog layout with a LinearLayout root holding a status image, a ProgressBar,
 * two texts and a bottom text. Both inflate overloads inflate the layout and pass the root to
 * bind. bind resolves the five ids in declaration order, stops at the first one it cannot find,
 * and then throws with that id's resource name. Only when all five exist does it return a binding.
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
 * Holds the views of R.layout.dialog_pro_download. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class DialogProDownloadBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView downloadStatusResultIv;

  /**
   * A ProgressBar, so progress is set through this field's ProgressBar methods.
   */
  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView downloadDesc;

  /**
   * Bound like the other children, so the layout must contain debug_progress_desc or bind throws.
   */
  @NonNull
  public final TextView debugProgressDesc;

  @NonNull
  public final TextView btnBottom;

  private DialogProDownloadBinding(@NonNull LinearLayout rootView, @NonNull ImageView downloadStatusResultIv, @NonNull ProgressBar downloadProgress, @NonNull TextView downloadDesc, @NonNull TextView debugProgressDesc, @NonNull TextView btnBottom) {
    this.rootView = rootView;
    this.downloadStatusResultIv = downloadStatusResultIv;
    this.downloadProgress = downloadProgress;
    this.downloadDesc = downloadDesc;
    this.debugProgressDesc = debugProgressDesc;
    this.btnBottom = btnBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects; a given
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_pro_download, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true, which then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProDownloadBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the error path can name the lookup that failed.
    int id;
    missingId: {
      id = R.id.download_status_result_iv;
      // findChildViewById searches the root's children and their subtrees, not the root itself,
      // and returns null when the id is absent.
      ImageView downloadStatusResultIv = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusResultIv == null) {
        break missingId;
      }

      id = R.id.download_progress;
      // If the status image is missing, this lookup and all later ones are skipped.
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.download_desc;
      TextView downloadDesc = ViewBindings.findChildViewById(rootView, id);
      if (downloadDesc == null) {
        break missingId;
      }

      id = R.id.debug_progress_desc;
      TextView debugProgressDesc = ViewBindings.findChildViewById(rootView, id);
      if (debugProgressDesc == null) {
        break missingId;
      }

      id = R.id.btn_bottom;
      TextView btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogProDownloadBinding((LinearLayout) rootView, downloadStatusResultIv, downloadProgress, downloadDesc, debugProgressDesc, btnBottom);
    }
    // For a missing download_desc the message reads Missing required view with ID:
    // <package>:id/download_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
