/*
 * Drives pull-to-refresh and scroll-to-end paging for a RecyclerView whose adapter is a
 * LegoAdapter. attachRecyclerView must come first: it installs a scroll listener that, once the
 * last item is visible and no load is running, posts startLoadMore. startLoadMore sets the loading
 * flag, appends one loading row to the list from y() and calls LoadMoreListener.onLoadMore. The
 * caller ends the load with hideLoadingItem, which clears the flag and removes that row. Swipe
 * refreshes from the attached SwipeRefreshLayout reach the same listener's onRefresh.
 */
package refresh;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavarex.lego.LegoAdapter;
import com.lorrenia.common.R;
import com.lorrenia.common.component.LoadingAdapter;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

import java.util.List;

/**
 * 处理滚动到底部加载更多的类
 */
public class LoadMoreHelper implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * A single instance is reused, and startLoadMore adds it only when the list does not already
     * contain it, so repeated calls never stack loading rows.
     */
    private final LoadingAdapter.LoadingModel loadingItem = new LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string.J));
    private final LoadMoreScrollListener scrollListener = new LoadMoreScrollListener();
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadMoreListener listener;
    /**
     * Set by startLoadMore and cleared by hideLoadingItem; while it is true the scroll listener
     * starts no further load.
     */
    private boolean loading = false;
    private boolean enabled = true;

    /**
     * 发起加载更多请求
     */
    public void startLoadMore() {
        // When disabled, the loading flag stays unchanged and the listener is not called.
        if (!enabled) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        // Set before the listener runs, so scroll events that arrive while the request is
        // outstanding see it and do not start a duplicate load.
        loading = true;
        LegoAdapter adapter = (LegoAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            List<Object> data = adapter.y();
            if (!data.contains(loadingItem)) {
                data.add(loadingItem);
                // The row is appended, so after the add its index is size minus one; e.g. 20 items
                // put it at index 20.
                adapter.notifyItemInserted(data.size() - 1);
            }
        }

        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void hideLoadingItem() {
        // Cleared even with no RecyclerView attached, so a later scroll can start a new load.
        loading = false;
        if (recyclerView == null) {
            return;
        }
        LegoAdapter adapter = (LegoAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            List<Object> data = adapter.y();
            // The index is read before removal so notifyItemRemoved receives the row's former
            // position.
            int pos = data.indexOf(loadingItem);
            if (pos >= 0) {
                data.remove(loadingItem);
                adapter.notifyItemRemoved(pos);
            }
        }
    }

    public void startRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Repeating the current value does nothing; disabling also removes any loading row and
        // clears the flag, while enabling adds nothing back.
        if (this.enabled == enabled) {
            return;
        }

        this.enabled = enabled;

        if (!enabled) {
            hideLoadingItem();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        // Re-attaching moves the scroll listener, so the previous RecyclerView stops triggering
        // loads.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(scrollListener);
        // The adapter must already be set and be a LegoAdapter; otherwise IllegalStateException is
        // thrown, after the scroll listener has been added.
        if (this.recyclerView.getAdapter() != null && this.recyclerView.getAdapter() instanceof LegoAdapter) {
            ((LegoAdapter) this.recyclerView.getAdapter()).B(new LoadingAdapter());
        } else {
            throw new IllegalStateException("recycler must have a lego adapter");
        }
    }

    public void attachRefreshLayout(@NonNull SwipeRefreshLayout refreshLayout) {
        // Detaches the old layout so its swipes no longer reach this helper.
        if (this.refreshLayout != null) {
            this.refreshLayout.setOnRefreshListener(null);
        }
        this.refreshLayout = refreshLayout;
        this.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public interface LoadMoreListener {

        void onRefresh();

        void onLoadMore();

        /** The list has been scrolled to its end (the online user list stops its fling there). */
        default void onReachListEnd() {
        }
    }

    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        LoadMoreScrollListener() {
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (LoadMoreHelper.this.recyclerView == null) {
                return;
            }
            // Only LinearLayoutManager and its subclasses such as GridLayoutManager are handled;
            // other layouts never trigger loading.
            if (!(LoadMoreHelper.this.recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            if (!(LoadMoreHelper.this.recyclerView.getAdapter() instanceof LegoAdapter)) {
                return;
            }
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) LoadMoreHelper.this.recyclerView.getLayoutManager();
            int totalItemCount = linearLayoutManager.getItemCount();
            int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // -1 means no item is fully visible, e.g. a single item taller than the screen, so the
            // last partly visible position is used instead.
            if (lastCompletelyVisibleItemPosition == -1) {
                lastCompletelyVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }

            // Fires when the last visible position is the final one, e.g. position 29 of 30 items;
            // startLoadMore is posted so its adapter change runs after this scroll callback
            // returns.
            if (totalItemCount == lastCompletelyVisibleItemPosition + 1 && !LoadMoreHelper.this.loading) {
                LoadMoreHelper.this.recyclerView.post(LoadMoreHelper.this::startLoadMore);
            }
        }
    }
}
