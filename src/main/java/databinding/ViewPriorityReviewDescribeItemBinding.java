/*
 * Wraps an inflated layout with one required TextView, tvDescribe, and keeps its root as a plain
 * View. Three inflate overloads share one path: the one-argument form passes a null parent and
 * false, and the two-argument form passes its parent and true. Both reach the three-argument form,
 * which inflates, may attach and calls bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.view_priority_review_describe_item. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ViewPriorityReviewDescribeItemBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvDescribe;

  private ViewPriorityReviewDescribeItemBinding(@NonNull View rootView, @NonNull TextView tvDescribe) {
    this.rootView = rootView;
    this.tvDescribe = tvDescribe;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPriorityReviewDescribeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPriorityReviewDescribeItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Attaching through this overload adds the root to parent with addView after inflation, so
    // parent must be non-null or addView throws.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static ViewPriorityReviewDescribeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_priority_review_describe_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPriorityReviewDescribeItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block has a single lookup, so on failure id is always tv_describe.
    missingId: {
      id = R.id.tv_describe;
      TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      // The (View) cast changes nothing at runtime, since rootView is already a View, so any root
      // type is accepted.
      return new ViewPriorityReviewDescribeItemBinding((View) rootView, tvDescribe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
