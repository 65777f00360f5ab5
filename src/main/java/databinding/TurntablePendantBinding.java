/*
 * Binds the turntable_pendant layout, a FrameLayout root holding imgRecoveryDot. inflate inflates
 * detached, attaches on request and hands the root to bind. bind looks up img_recovery_dot and
 * builds the binding, or turns the missing ID into a resource name for a NullPointerException.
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
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.turntable_pendant.
 */
public final class TurntablePendantBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgRecoveryDot;

  private TurntablePendantBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgRecoveryDot) {
    this.rootView = rootView;
    this.imgRecoveryDot = imgRecoveryDot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TurntablePendantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed for layout params only; attaching is done by addView so the binding
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.turntable_pendant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TurntablePendantBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The labeled block lets a failed lookup break to one shared error path after the block.
      id = R.id.img_recovery_dot;
      ImageView imgRecoveryDot = ViewBindings.findChildViewById(rootView, id);
      if (imgRecoveryDot == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise this cast throws ClassCastException.
      return new TurntablePendantBinding((FrameLayout) rootView, imgRecoveryDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
