/*
 * Wraps the friendship_top_bg_list layout, whose root must be a FrameLayout and which binds no
 * child views. Both inflate overloads inflate the layout detached and then pass the root to bind.
 * bind only checks for null and casts the root.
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
 * Holds the views of R.layout.friendship_top_bg_list. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class FriendshipTopBgListBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private FriendshipTopBgListBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendshipTopBgListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent being true calls parent.addView, so a non-null parent is needed in that case.
   */
  @NonNull
  public static FriendshipTopBgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.friendship_top_bg_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendshipTopBgListBinding bind(@NonNull View rootView) {
    // This is the only check made, because the layout has no required children. A root of any type
    // other than FrameLayout fails at the cast that follows.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FriendshipTopBgListBinding((FrameLayout) rootView);
  }
}
