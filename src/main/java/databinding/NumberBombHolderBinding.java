/*
 * Binds the number_bomb_holder layout: a FrameLayout root wrapping one required
 * NumberBombPendantView under pendant_view. Both inflate overloads end in bind. bind returns a
 * binding holding that view, or throws a NullPointerException with its resource name if it is
 * absent.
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
import com.lorrenia.quasato.online.view.NumberBombPendantView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.number_bomb_holder.
 */
public final class NumberBombHolderBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * The generic lookup result is cast to this type, so the layout must declare this class or a
   * subclass under pendant_view.
   */
  @NonNull
  public final NumberBombPendantView pendantView;

  private NumberBombHolderBinding(@NonNull FrameLayout rootView, @NonNull NumberBombPendantView pendantView) {
    this.rootView = rootView;
    this.pendantView = pendantView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBombHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root: no parent, so the root's layout_ attributes give no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBombHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, then adds to parent only if asked; a true flag with a null
    // parent throws.
    View root = inflater.inflate(R.layout.number_bomb_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBombHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pendant_view;
      NumberBombPendantView pendantView = ViewBindings.findChildViewById(rootView, id);
      if (pendantView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new NumberBombHolderBinding((FrameLayout) rootView, pendantView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
