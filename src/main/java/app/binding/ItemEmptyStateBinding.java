/*
 * Binds a layout whose root is itself a TextView, so the binding holds only that root and looks up
 * no children; inflate builds it and bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/**
 * Holds the views of item_empty_state: the hint row shown while nothing is typed.
 */
public final class ItemEmptyStateBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemEmptyStateBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params but is attached only on request, and must be non-null then.
    View root = inflater.inflate(R.layout.item_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyStateBinding bind(@NonNull View rootView) {
    // Fails with ClassCastException if the root is any view type other than TextView.
    return new ItemEmptyStateBinding((TextView) rootView);
  }
}
