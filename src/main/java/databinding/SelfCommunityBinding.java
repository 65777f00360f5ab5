/*
 * Binds a FrameLayout root with a CommunitySearchEntranceView, a SwipeRefreshLayout, a
 * RecyclerView and a ProgressBar. One lookup of the entrance view fills three public fields.
 * Creation flows from inflate to bind to the private constructor, and bind throws, naming the
 * first of its four ids that cannot be found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;
import com.seldarel.community.ui.view.CommunitySearchEntranceView;

/**
 * Holds the views of R.layout.self_community. A community list page (CommunityPopularListNewFragment, SelfCommunityFragment,
 * CommunityPopularListFragment): search entrance, the list under a pull-to-refresh, and the loading view. The search entrance
 * is the header of one page and the tab bar of another: the same view under each name.
 */
public final class SelfCommunityBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommunitySearchEntranceView searchEntranceView;

  /**
   * header and tabBar are assigned the same reference as searchEntranceView, so anything set
   * through one name is seen through the other two.
   */
  @NonNull
  public final CommunitySearchEntranceView header;

  @NonNull
  public final CommunitySearchEntranceView tabBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar loading;

  /**
   * Takes a single entrance view and stores it in three fields, which keeps the aliases identical
   * by construction.
   */
  private SelfCommunityBinding(@NonNull FrameLayout rootView, @NonNull CommunitySearchEntranceView searchEntranceView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.searchEntranceView = searchEntranceView;
    this.header = searchEntranceView;
    this.tabBar = searchEntranceView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root. parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.self_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfCommunityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if refresh_layout is missing, search_entrance_view is found first, then id
      // becomes R.id.refresh_layout and the break leaves it there. recycler_view and loading are
      // never looked up.
      id = R.id.search_entrance_view;
      CommunitySearchEntranceView searchEntranceView = ViewBindings.findChildViewById(rootView, id);
      if (searchEntranceView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four children are found.
      return new SelfCommunityBinding((FrameLayout) rootView, searchEntranceView, refreshLayout, recyclerView, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
