/*
 * Wraps the activity_users_community layout, whose root FrameLayout is the only view it exposes.
 * inflate creates the tree, and bind wraps the root without searching for any child view.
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
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.activity_users_community. The user's communities pages (UsersCommunityActivity, UsersApplicationCommunityActivity): the list fragment's container B.
 */
public final class ActivityUsersCommunityBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private ActivityUsersCommunityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsersCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsersCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is inflated unattached and added to parent only on request, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_users_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsersCommunityBinding bind(@NonNull View rootView) {
    // No child ids are checked, so this bind never throws the missing-view exception. It throws
    // ClassCastException only when rootView is not a FrameLayout, and a null rootView is wrapped
    // as is.
    return new ActivityUsersCommunityBinding((FrameLayout) rootView);
  }
}
