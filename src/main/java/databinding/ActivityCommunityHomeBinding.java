/*
 * Binds activity_community_home, a FrameLayout root with no child views bound; both inflate
 * overloads lead to bind, which only casts the root.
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

/**
 * Holds the views of R.layout.activity_community_home.
 */
public final class ActivityCommunityHomeBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private ActivityCommunityHomeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form gives no parent, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns this layout's root; a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_community_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityHomeBinding bind(@NonNull View rootView) {
    // No lookups happen here, so bind succeeds for any FrameLayout and throws ClassCastException
    // for any other view.
    return new ActivityCommunityHomeBinding((FrameLayout) rootView);
  }
}
