/*
 * Wraps R.layout.publish_float_window, exposing an image, a progress view and a retry image under
 * a FrameLayout root. inflate creates the layout and passes its root to bind. bind finds the three
 * children in a fixed order and throws on the first missing one, naming it by its resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.feature.publish.view.PublishMonitorProgressView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_float_window (the screenshot post's float window: the picture, the send's progress and the retry).
 */
public final class FloatWindowBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final PublishMonitorProgressView progress;

  @NonNull
  public final ImageView retry;

  private FloatWindowBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull PublishMonitorProgressView progress, @NonNull ImageView retry) {
    this.rootView = rootView;
    this.image = image;
    this.progress = progress;
    this.retry = retry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is detached and has no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view the root itself. addView below throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.publish_float_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      // Cast to PublishMonitorProgressView at assignment, so a view of a different class under
      // this id throws ClassCastException.
      PublishMonitorProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.retry;
      ImageView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // The root must be a FrameLayout, and only this cast checks that.
      return new FloatWindowBinding((FrameLayout) rootView, image, progress, retry);
    }
    // For example, a name ending in "id/retry" when only the retry image is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
