/*
 * Wraps an inflated action_card layout whose root must be a FrameLayout; no child views are looked
 * up, so getRoot is the only thing a caller reads back.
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
 * Holds the views of R.layout.action_card.
 */
public final class ActionCardBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private ActionCardBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets false so that it returns the layout's own root rather than the parent,
    // while the parent still shapes the root's layout params; with attachToParent true the parent
    // must not be null, or addView throws.
    View root = inflater.inflate(R.layout.action_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionCardBinding bind(@NonNull View rootView) {
    // bind rejects a null view at once with the argument's name, before the cast to FrameLayout
    // could fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActionCardBinding((FrameLayout) rootView);
  }
}
