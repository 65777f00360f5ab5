/*
 * Binds activity_community_search: a LinearLayout root with a back image, a
 * CommunitySearchEditView and a FrameLayout. The inflate overloads create the tree and bind finds
 * the three views in a fixed order, building the binding only when all three exist and otherwise
 * throwing a NullPointerException that names the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import com.seldarel.community.ui.view.CommunitySearchEditView;

/**
 * Holds the views of R.layout.activity_community_search. The community search page (CommunitySearchActivity): back, the search bar, and the slot its recommend, suggestion and result pages take.
 */
public final class ActivityCommunitySearchBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imbBack;

  @NonNull
  public final CommunitySearchEditView searchBar;

  @NonNull
  public final FrameLayout h0;

  private ActivityCommunitySearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView imbBack, @NonNull CommunitySearchEditView searchBar, @NonNull FrameLayout h0) {
    this.rootView = rootView;
    this.imbBack = imbBack;
    this.searchBar = searchBar;
    this.h0 = h0;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and false; the caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as this layout's root; a true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_community_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunitySearchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every failed lookup, with id left on the view that was
    // not found.
    missingId: {
      id = R.id.imb_back;
      ImageView imbBack = ViewBindings.findChildViewById(rootView, id);
      if (imbBack == null) {
        break missingId;
      }

      id = R.id.search_bar;
      // A view under search_bar that is not a CommunitySearchEditView fails the inferred cast with
      // ClassCastException instead of reaching the missing-view exit.
      CommunitySearchEditView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.h0;
      FrameLayout h0 = ViewBindings.findChildViewById(rootView, id);
      if (h0 == null) {
        break missingId;
      }

      // All three lookups succeeded; the root must be a LinearLayout for the cast to pass.
      return new ActivityCommunitySearchBinding((LinearLayout) rootView, imbBack, searchBar, h0);
    }
    // If search_bar is absent, imbBack was found, R.id.h0 was never tried, and the message ends in
    // the resource name of R.id.search_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
