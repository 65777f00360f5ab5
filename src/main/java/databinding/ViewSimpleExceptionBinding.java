/*
 * Wraps the simple exception layout, which exposes no child views, so the binding holds only its
 * LinearLayout root. The three inflate overloads differ only in parent and attachment, and each
 * one ends in bind, which just casts the root.
 */
package databinding;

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
 * Holds the views of R.layout.view_simple_exception. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ViewSimpleExceptionBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  private ViewSimpleExceptionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSimpleExceptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSimpleExceptionBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Attaches to parent, so parent must be non-null here.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static ViewSimpleExceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_simple_exception, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSimpleExceptionBinding bind(@NonNull View rootView) {
    return new ViewSimpleExceptionBinding((LinearLayout) rootView);
  }
}
