/*
 * Gives typed access to the pk_result_star layout: a still ImageView and a libpag PAGView for the
 * star. The inflate overloads create the layout and pass the root to bind, or bind wraps a root
 * inflated elsewhere. bind finds both children before constructing the binding and throws naming
 * the first one missing.
 */
package vs;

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
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.pk_result_star.
 */
public final class PkResultStarBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final PAGView pagStar;

  private PkResultStarBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivStar, @NonNull PAGView pagStar) {
    this.rootView = rootView;
    this.ivStar = ivStar;
    this.pagStar = pagStar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PkResultStarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PkResultStarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // inflate must return the new root rather than parent, so it is called with false and the root
    // is attached explicitly. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pk_result_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PkResultStarBinding bind(@NonNull View rootView) {
    int id;
    // The image is checked before the animation view; id is updated first at each step, so a break
    // reports the lookup that failed.
    missingId: {
      id = R.id.iv_star;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.pag_star;
      PAGView pagStar = ViewBindings.findChildViewById(rootView, id);
      if (pagStar == null) {
        break missingId;
      }

      // Only reached with both views found; the cast throws ClassCastException if the root is not
      // a FrameLayout.
      return new PkResultStarBinding((FrameLayout) rootView, ivStar, pagStar);
    }
    // Resolves the missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
