/*
 * Inflates R.layout.activity_interest detached and keeps its FrameLayout root; with no bind
 * method, it cannot wrap a tree inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.quasato.user.R;

/**
 * Holds the views of R.layout.activity_interest, the interest page's frame.
 */
public final class ActivityInterestBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private ActivityInterestBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInterestBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes without LayoutParams, and the cast throws
    // if the layout's root is not a FrameLayout.
    View root = inflater.inflate(R.layout.activity_interest, null, false);
    return new ActivityInterestBinding((FrameLayout) root);
  }
}
