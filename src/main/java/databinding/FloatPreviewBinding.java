/*
 * Wraps R.layout.float_preview, exposing its image and its text button. inflate builds the layout,
 * and bind finds both children by id in order, throwing a NullPointerException that names the
 * first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.float_preview (the screenshot's floating preview with its post button).
 */
public final class FloatPreviewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView button;

  private FloatPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull TextView button) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to resolve the root's LayoutParams. Attaching is done below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.float_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that the exception after the block can report which view
      // failed.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.button;
      // Typed as TextView, so an android.widget.Button under this id also fits, since Button
      // extends TextView.
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new FloatPreviewBinding((LinearLayout) rootView, imageView, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a name ending in "id/button" when only the button is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
