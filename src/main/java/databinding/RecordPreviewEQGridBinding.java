/*
 * Binds the record_preview_e_q_grid layout, a FrameLayout root wrapping one required RecyclerView.
 * inflate ends in bind, which fails fast if recycler_view is absent. No overload without a parent
 * exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.record_preview_e_q_grid (a page of the recording preview's EQ grid).
 */
public final class RecordPreviewEQGridBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;
  /**
   * Always non-null in a returned binding, because bind throws before construction if the lookup
   * fails.
   */
  @NonNull public final RecyclerView recyclerView;

  private RecordPreviewEQGridBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordPreviewEQGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; addView attaches the root afterwards, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.record_preview_e_q_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordPreviewEQGridBinding bind(@NonNull View rootView) {
    int id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    // With a single ID there is no labeled block; the throw is inline and its message carries the
    // resource name of recycler_view.
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root must be a FrameLayout or this cast throws ClassCastException.
    return new RecordPreviewEQGridBinding((FrameLayout) rootView, recyclerView);
  }
}
