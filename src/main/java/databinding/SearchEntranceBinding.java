/*
 * Binds a LinearLayout root with two children: an inner LinearLayout container and a text view.
 * Creation flows from inflate to bind to the private constructor. bind checks the container before
 * the text and throws, naming the first id it cannot find.
 */
package databinding;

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
 * Holds the views of R.layout.search_entrance. The community search entrance (CommunitySearchEntranceView): a tap opens the community search.
 */
public final class SearchEntranceBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a distinct child found by id, not the root, even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout searchEntranceContainer;

  @NonNull
  public final TextView searchText;

  private SearchEntranceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout searchEntranceContainer, @NonNull TextView searchText) {
    this.rootView = rootView;
    this.searchEntranceContainer = searchEntranceContainer;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view. parent must be non-null if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.search_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchEntranceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if search_entrance_container is missing, the break happens with id still set to
      // it, and search_text is never looked up.
      id = R.id.search_entrance_container;
      LinearLayout searchEntranceContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchEntranceContainer == null) {
        break missingId;
      }

      id = R.id.search_text;
      TextView searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after both lookups succeed.
      return new SearchEntranceBinding((LinearLayout) rootView, searchEntranceContainer, searchText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
