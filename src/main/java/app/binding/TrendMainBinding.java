/*
 * Wraps the trend page's root ConstraintLayout and exposes no child views. inflate builds the tree
 * and passes the root to bind, which only casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/**
 * Holds the root of R.layout.trend_main (the trend page, whose views its fragment looks up by id).
 */
public final class TrendMainBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  private TrendMainBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the root itself; attaching it to parent afterwards requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.trend_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendMainBinding bind(@NonNull View rootView) {
    // No children are checked, so the only failure is a ClassCastException when the root is not a
    // ConstraintLayout.
    return new TrendMainBinding((ConstraintLayout) rootView);
  }
}
