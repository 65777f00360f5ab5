/*
 * Gives typed access to a filter tab item whose only bound view is one TextView inside a
 * FrameLayout root; inflate builds it and bind requires that text view.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.trend_follow_filter_item: one filter tab of the following feed.
 */
public final class TrendFollowFilterItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTab;

  private TrendFollowFilterItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTab) {
    this.rootView = rootView;
    this.tvTab = tvTab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendFollowFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendFollowFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the item root; with attachToParent true, parent must
    // be non-null for the addView.
    View root = inflater.inflate(R.layout.trend_follow_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendFollowFilterItemBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup, but the labeled block keeps the same failure path as the larger bindings: a
    // missing tv_tab throws with its resource name.
    missingId: {
      id = R.id.tv_tab;
      TextView tvTab = ViewBindings.findChildViewById(rootView, id);
      if (tvTab == null) {
        break missingId;
      }

      // The item root must be a FrameLayout for this cast.
      return new TrendFollowFilterItemBinding((FrameLayout) rootView, tvTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
