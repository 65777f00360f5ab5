/*
 * Wraps the root frame of user_tags_activity and exposes no child views. inflate builds the tree
 * and hands the root to bind, which only casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.user_tags_activity: the frame that holds a user's tags page over the screen below.
 */
public final class UserTagsActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private UserTagsActivityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserTagsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the frame is detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserTagsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the frame itself; attaching it afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.user_tags_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserTagsActivityBinding bind(@NonNull View rootView) {
    // Nothing is looked up here; a root that is not a FrameLayout throws ClassCastException.
    return new UserTagsActivityBinding((FrameLayout) rootView);
  }
}
