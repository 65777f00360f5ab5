/*
 * Binds R.layout.search_keyword_all_item, which has a LinearLayout root and one required TextView.
 * Each inflate path creates the view, attaches it if asked, and passes it to bind. bind looks the
 * text view up under the root and either returns the binding or throws an exception that names the
 * id it could not find.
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
 * Holds the views of R.layout.search_keyword_all_item. The first instant suggestion: all results for the typed keyword.
 */
public final class SearchKeywordAllItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvKeywordResult;

  private SearchKeywordAllItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvKeywordResult) {
    this.rootView = rootView;
    this.tvKeywordResult = tvKeywordResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchKeywordAllItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchKeywordAllItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_keyword_all_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true. The two-argument inflate passes
      // null with false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchKeywordAllItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the error path. id still holds the
    // id that was not found.
    missingId: {
      id = R.id.tv_keyword_result;
      TextView tvKeywordResult = ViewBindings.findChildViewById(rootView, id);
      if (tvKeywordResult == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new SearchKeywordAllItemBinding((LinearLayout) rootView, tvKeywordResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the resource name from getResourceName, in its
    // package:id/name form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
