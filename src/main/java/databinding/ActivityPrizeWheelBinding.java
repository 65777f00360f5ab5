/*
 * Wraps the prize wheel layout's FrameLayout root and exposes no child views, so bind performs no
 * id lookups and cannot throw the missing-view exception.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/** Holds R.layout.activity_prize_wheel: the prize wheel page's frame, under its dialog. */
public final class ActivityPrizeWheelBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private ActivityPrizeWheelBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrizeWheelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrizeWheelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_prize_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrizeWheelBinding bind(@NonNull View rootView) {
    // With no required children, the cast is the only check left. A root that is not a FrameLayout
    // throws ClassCastException, and a tree from any other layout with a FrameLayout root is
    // accepted.
    return new ActivityPrizeWheelBinding((FrameLayout) rootView);
  }
}
