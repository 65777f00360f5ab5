/*
 * Connects the sorted community posts layout to typed fields: a loading container, a
 * pull-to-refresh wrapper and a list. inflate creates the views and delegates to bind. bind fills
 * the three fields by id lookup and rejects a tree that lacks any of them. The binding is
 * immutable once built, and all three fields come from the same root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_community_sort_tweet.
 */
public final class FragmentCommunitySortTweetBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentContainer loadingView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCommunitySortTweetBinding(@NonNull FrameLayout rootView, @NonNull ContentContainer loadingView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunitySortTweetBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation. No container is given, so the root's layout params are not derived from
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommunitySortTweetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens in the addView step, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_community_sort_tweet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunitySortTweetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks to the shared error path with id still set to that view. A missing
    // refresh_layout, for example, yields a message ending in ":id/refresh_layout".
    missingId: {
      id = R.id.loading_view;
      ContentContainer loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The list is looked up from the root like the others, so it is found wherever it sits in
      // the tree under the root.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentCommunitySortTweetBinding((FrameLayout) rootView, loadingView, refreshLayout, recyclerView);
    }
    // Reached only through a break, so id names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
