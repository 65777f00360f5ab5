/*
 * Wraps R.layout.filter_list, whose root is itself the RecyclerView, so bind checks the root's own
 * id instead of searching children. Only the three-argument inflate exists here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.filter_list, a beauty filter tab's page (FilterListFragment). */
public final class FilterListBinding implements ViewBinding {

  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FilterListBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
    // Both fields point to the same RecyclerView.
    this.recyclerView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterListBinding bind(@NonNull View rootView) {
    // The root must carry this id. Since no child is searched, the message uses a fixed name
    // rather than a resource lookup.
    if (rootView.getId() != R.id.recyclerView) {
      throw new NullPointerException("Missing required view with ID: recyclerView");
    }
    // The cast throws ClassCastException if the root has the id but is not a RecyclerView.
    return new FilterListBinding((RecyclerView) rootView);
  }
}
