/*
 * Wraps the activity_trend_family_square layout, whose FrameLayout root is the only view it
 * exposes; it has a single inflate entry point and no bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.activity_trend_family_square (the family square's page container). */
public final class ActivityTrendFamilySquareBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  private ActivityTrendFamilySquareBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrendFamilySquareBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater drops the root's layout_ attributes, and the cast throws
    // ClassCastException if the root is not a FrameLayout.
    return new ActivityTrendFamilySquareBinding((FrameLayout) inflater.inflate(R.layout.activity_trend_family_square, null, false));
  }
}
