/*
 * Binds the number_bomb layout: a FrameLayout root with two required FrameLayout children,
 * wrapContainer and countDownContainer. Both inflate overloads feed bind. bind checks
 * wrap_container and then count_down_container, and throws a NullPointerException naming the first
 * one missing. This class adds nothing to either container.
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
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.number_bomb.
 */
public final class NumberBombBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout wrapContainer;

  @NonNull
  public final FrameLayout countDownContainer;

  private NumberBombBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout wrapContainer,
      @NonNull FrameLayout countDownContainer) {
    this.rootView = rootView;
    this.wrapContainer = wrapContainer;
    this.countDownContainer = countDownContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBombBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBombBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // False keeps the returned view as the layout root. Attaching is manual and needs a non-null
    // parent when requested.
    View root = inflater.inflate(R.layout.number_bomb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBombBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit: any break skips the return and falls through to the
    // throw after the block, with id naming the failed lookup.
    missingId: {
      id = R.id.wrap_container;
      FrameLayout wrapContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrapContainer == null) {
        break missingId;
      }

      id = R.id.count_down_container;
      FrameLayout countDownContainer = ViewBindings.findChildViewById(rootView, id);
      if (countDownContainer == null) {
        break missingId;
      }

      // Both children are FrameLayouts, so argument order alone decides which field gets which
      // view.
      return new NumberBombBinding((FrameLayout) rootView, wrapContainer, countDownContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
