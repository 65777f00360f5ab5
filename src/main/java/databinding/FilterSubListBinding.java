/*
 * Wraps R.layout.filter_sub_list, exposing a back text, a title text and a recycler view under a
 * LinearLayout root. inflate builds the layout, and bind looks up each child, throwing at once on
 * the first that is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.filter_sub_list, a beauty filter's sub list page (FilterSubListFragment). */
public final class FilterSubListBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvFilter;

  private FilterSubListBinding(@NonNull LinearLayout rootView, @NonNull TextView ivBack, @NonNull TextView tvTitle, @NonNull RecyclerView rvFilter) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.rvFilter = rvFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterSubListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the root is returned. When attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.filter_sub_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterSubListBinding bind(@NonNull View rootView) {
    // ivBack is looked up as a TextView, so a view of another class here throws
    // ClassCastException.
    TextView ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
    if (ivBack == null) {
      // Each missing view throws right away with a fixed name, so no resource-name lookup is
      // needed.
      throw new NullPointerException("Missing required view with ID: ivBack");
    }
    TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: tvTitle");
    }
    RecyclerView rvFilter = ViewBindings.findChildViewById(rootView, R.id.rvFilter);
    if (rvFilter == null) {
      throw new NullPointerException("Missing required view with ID: rvFilter");
    }
    // Reached only after all three lookups succeed. The root must be a LinearLayout, or the cast
    // throws.
    return new FilterSubListBinding((LinearLayout) rootView, ivBack, tvTitle, rvFilter);
  }
}
