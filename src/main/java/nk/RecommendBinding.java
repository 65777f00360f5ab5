/*
 * Wraps an R.layout.recommend view whose root is a LinearLayout. No child views are looked up, so
 * getRoot is all it exposes. Both inflate overloads end in bind, which only casts the root.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.recommend.
 */
public final class RecommendBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  private RecommendBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params for the
    // parent without attaching the view. Attaching happens below, and only when asked.
    View root = inflater.inflate(R.layout.recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendBinding bind(@NonNull View rootView) {
      // A root that is not a LinearLayout fails here with ClassCastException.
      return new RecommendBinding((LinearLayout) rootView);
  }
}
