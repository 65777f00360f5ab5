/*
 * Wraps the sing_recommend_search layout and exposes one child, layoutSearch, as a plain View.
 * Both the root and that child are typed View, so bind needs no cast and accepts any root type. A
 * root that is not a ViewGroup has no children, though, so its lookup fails and the method throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.sing_recommend_search.
 */
public final class SingRecommendSearchBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final View layoutSearch;

  private SingRecommendSearchBinding(@NonNull View rootView, @NonNull View layoutSearch) {
    this.rootView = rootView;
    this.layoutSearch = layoutSearch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SingRecommendSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and no attach, so the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingRecommendSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A true attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.sing_recommend_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingRecommendSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If layout_search is missing, id stays set to it after the break, so the exception message
      // names layout_search.
      id = R.id.layout_search;
      View layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      return new SingRecommendSearchBinding(rootView, layoutSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
