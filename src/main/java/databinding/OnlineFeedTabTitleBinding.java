/*
 * Binds two text views that are inflated straight into an existing parent, so the parent itself
 * serves as the binding's root. The only inflate takes a required parent, inflates into it with
 * attachment, and then runs bind on that parent. bind finds the title and the second text and
 * throws a NullPointerException naming the first missing ID.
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
 * Holds the views of R.layout.online_feed_tab_title.
 */
public final class OnlineFeedTabTitleBinding implements ViewBinding {

  /**
   * Typed as plain View because the root is whatever parent the layout was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvRecommendMore;

  private OnlineFeedTabTitleBinding(@NonNull View rootView, @NonNull TextView tvTitle, @NonNull TextView tvRecommendMore) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvRecommendMore = tvRecommendMore;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineFeedTabTitleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The views are placed directly into parent, which also becomes the root, so a null parent is
    // rejected here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.online_feed_tab_title, parent);
    // bind runs on parent, not on the inflate result. The lookups therefore cover every child of
    // parent, including any it held before.
    return bind(parent);
  }

  @NonNull
  public static OnlineFeedTabTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_recommend_more;
      TextView tvRecommendMore = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendMore == null) {
        break missingId;
      }

      // The cast to View always succeeds; the root keeps whatever type the parent has.
      return new OnlineFeedTabTitleBinding((View) rootView, tvTitle, tvRecommendMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
