/*
 * Gives typed access to the number_bomb_combo layout: one image view and a LinearLayout used as a
 * container for counters. The inflate overloads create the layout and hand its root to bind, or
 * callers can pass an existing root to bind directly. bind finds both children before building the
 * binding and throws if either is absent.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.number_bomb_combo.
 */
public final class NumberBombComboBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCombo;

  @NonNull
  public final LinearLayout llCounterContainer;

  private NumberBombComboBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCombo, @NonNull LinearLayout llCounterContainer) {
    this.rootView = rootView;
    this.ivCombo = ivCombo;
    this.llCounterContainer = llCounterContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBombComboBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBombComboBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // inflate is told not to attach, so it returns the new root, which bind needs, instead of
    // parent; the root is attached afterwards only when asked. A true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.number_bomb_combo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBombComboBinding bind(@NonNull View rootView) {
    int id;
    // The image is looked up first and the container second; id keeps the last id tried, so a
    // break reports whichever lookup failed first.
    missingId: {
      id = R.id.iv_combo;
      ImageView ivCombo = ViewBindings.findChildViewById(rootView, id);
      if (ivCombo == null) {
        break missingId;
      }

      id = R.id.ll_counter_container;
      LinearLayout llCounterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCounterContainer == null) {
        break missingId;
      }

      // Reached only if both lookups found a view; the cast throws ClassCastException when the
      // root is not a FrameLayout.
      return new NumberBombComboBinding((FrameLayout) rootView, ivCombo, llCounterContainer);
    }
    // Resolves the missing view's numeric id to its resource name so the error names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
