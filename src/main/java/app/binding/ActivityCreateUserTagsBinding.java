/*
 * Inflates and wraps R.layout.activity_create_user_tags, whose root is a FrameLayout and which has
 * no child views held here, so bind only casts the root and never looks anything up. Both inflate
 * forms end in bind, and getRoot returns that same frame.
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
 * Holds the views of R.layout.activity_create_user_tags: the frame that holds the tag-creating page.
 */
public final class ActivityCreateUserTagsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityCreateUserTagsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateUserTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateUserTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root (with attach
    // on it would return the parent); the parent is still passed so the root's layout attributes
    // take effect.
    View root = inflater.inflate(R.layout.activity_create_user_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A root that is not a FrameLayout fails in bind with a ClassCastException.
    return bind(root);
  }

  @NonNull
  public static ActivityCreateUserTagsBinding bind(@NonNull View rootView) {
    return new ActivityCreateUserTagsBinding((FrameLayout) rootView);
  }
}
