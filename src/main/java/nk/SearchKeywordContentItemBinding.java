/*
 * Binds R.layout.search_keyword_content_item, which has a LinearLayout root and one required
 * TextView under the same R.id.tv_keyword_result id that SearchKeywordAllItemBinding uses. The
 * inflate overloads create the view and delegate to bind. bind returns the binding only if the
 * text view is found below the root.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.search_keyword_content_item. One instant suggestion of a community search.
 */
public final class SearchKeywordContentItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvKeywordResult;

  private SearchKeywordContentItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvKeywordResult) {
    this.rootView = rootView;
    this.tvKeywordResult = tvKeywordResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchKeywordContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchKeywordContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_keyword_content_item, parent, false);
    // When attachToParent is true, parent must not be null. The view was inflated unattached, so
    // this addView is the only place it gets attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchKeywordContentItemBinding bind(@NonNull View rootView) {
    int id;
    // The block is exited by break on the first null lookup. That leaves id set to the missing
    // view's id for the message after the block.
    missingId: {
      id = R.id.tv_keyword_result;
      TextView tvKeywordResult = ViewBindings.findChildViewById(rootView, id);
      if (tvKeywordResult == null) {
        break missingId;
      }

      // The root is cast to LinearLayout unchecked, so another root type raises ClassCastException
      // instead of the missing-view error.
      return new SearchKeywordContentItemBinding((LinearLayout) rootView, tvKeywordResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, not as a null binding, so callers never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
