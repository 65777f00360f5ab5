/*
 * Binds the friendship decoration layout, which has no required child views. bind only casts the
 * root to FrameLayout, and the inflate overloads route through it.
 */
package fd0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.friendship_decoration.
 */
public final class FriendshipDecorationBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private FriendshipDecorationBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendshipDecorationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendshipDecorationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes the layout params; the root is attached below, and only when asked.
    View root = inflater.inflate(R.layout.friendship_decoration, parent, false);
    if (attachToParent) {
      // attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendshipDecorationBinding bind(@NonNull View rootView) {
    // The binding checks no children; a root that is not a FrameLayout throws ClassCastException.
    return new FriendshipDecorationBinding((FrameLayout) rootView);
  }
}
