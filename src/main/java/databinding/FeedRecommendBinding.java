/*
 * Wraps R.layout.feed_recommend, exposing a content container, a recycler view and a swipe refresh
 * layout under a FrameLayout root. inflate creates the layout and hands it to bind, which looks up
 * the three children by id and builds the binding from them.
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
 * Holds the views of R.layout.feed_recommend.
 */
public final class FeedRecommendBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FeedRecommendBinding(@NonNull FrameLayout rootView,
      @NonNull ContentContainer contentContainer,
      @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root has no parent-made LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the returned view the root while its layout
    // attributes resolve against parent. The addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedRecommendBinding bind(@NonNull View rootView) {
    // Each lookup is cast to its variable's type at assignment, so a view of another class under
    // one of these ids throws ClassCastException.
    ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, R.id.content_container);
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, R.id.swipe_refresh);
    // The root must be a FrameLayout, or the cast throws.
    return new FeedRecommendBinding((FrameLayout) rootView, contentContainer, recyclerView, swipeRefresh);
  }
}
