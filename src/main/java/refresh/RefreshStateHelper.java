/*
 * Coordinates swipe refresh with paging for a RecyclerView whose adapter is a LegoAdapter, by
 * keeping marker rows at the end of the list returned by y(): a loading row, a message row and an
 * end row. attachRecyclerView passes new LoadingAdapter, NoMoreAdapter and LoadMoreAdapter
 * instances to B, handing this helper to the first and last. onLoadMore swaps the end row for the
 * loading row, sets the loading flag and calls StateListener.onLoadMore. The caller then settles
 * the rows with updateLoadingState, showNoMore or resetLoading, and swipe refreshes reach
 * StateListener.onRefresh.
 */
package refresh;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavarex.lego.LegoAdapter;
import com.lorrenia.common.R;
import com.lorrenia.common.component.LoadMoreAdapter;
import com.lorrenia.common.component.LoadingAdapter;
import com.lorrenia.common.component.NoMoreAdapter;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;

/**
 * 用于协调刷新和加载更多的一个辅助类。
 */
public class RefreshStateHelper implements SwipeRefreshLayout.OnRefreshListener, LoadMoreAdapter.LoadMoreListener {
    public SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StateListener stateListener;
    /**
     * Guards onLoadMore against repeat triggers; set there and cleared only by showNoMore and
     * resetLoading, not by updateLoadingState or clearExtraItems.
     */
    private boolean loading = false;
    private final LoadingAdapter.LoadingModel loadingItem = new LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string.J));
    private final NoMoreAdapter.NoMoreModel messageItem = new NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.O));
    /**
     * The end row is a LoadMoreModel; onLoadMore replaces it with the loading row.
     */
    private final LoadMoreAdapter.LoadMoreModel endItem = new LoadMoreAdapter.LoadMoreModel(ResourceUtils.getString(R.string.J));

    private boolean enabled = true;

    private boolean loadingVisible = false;

    /**
     * 清除列表中的额外标识，Loading，Message和End
     */
    public void clearExtraItems() {
        if(recyclerView==null){
            return;
        }
        LegoAdapter adapter = (LegoAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            // List.remove drops the first matching element and leaves the list unchanged when a
            // marker is absent, so item rows stay as they are.
            adapter.y().remove(loadingItem);
            adapter.y().remove(messageItem);
            adapter.y().remove(endItem);
            // The notification is posted while the list scrolls or computes layout, since
            // RecyclerView rejects data-set notifications during layout; otherwise it runs at
            // once.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.post(adapter::notifyDataSetChanged);
            }
        }
    }

    /**
     * @return 是否正在加载更多
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * @return 是否正在刷新
     */
    public boolean isRefreshing() {
        return refreshLayout != null && refreshLayout.isRefreshing();
    }

    /**
     * 重置加载更多的状态
     */
    public void resetLoading() {
        loading = false;
    }


    /**
     * 通知到底，不再加载
     */
    public void showNoMore() {
        // recyclerView is used without a null check, so this must run after attachRecyclerView.
        LegoAdapter adapter = (LegoAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        loading = false;
        // The end row replaces the loading row only while a loading row is shown; otherwise only
        // the loading flag is cleared.
        if (adapter.y().contains(loadingItem)) {
            adapter.y().remove(loadingItem);
            adapter.y().add(endItem);

            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.post(adapter::notifyDataSetChanged);
            }
        }
    }

    /**
     * 开始刷新动画
     */
    public void startRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * 停止刷新动画
     */
    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setLoadingVisible(boolean visible) {
        updateLoadingState(visible, true);
    }

    /**
     * 修改显示Loading状态，当Loading状态消失时，根据 needMessage 决定是否显示Message
     *
     * @param visible     Loading的显示状态
     * @param needMessage 是否显示 Message
     */
    public void updateLoadingState(boolean visible, boolean needMessage) {
        if(recyclerView==null){
            return;
        }
        // Stored before the enabled check, so a call while disabled records the state but changes
        // no rows.
        loadingVisible = visible;
        if (!enabled) {
            return;
        }
        LegoAdapter adapter = (LegoAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            // Any loading, message or end row is removed, then one row is appended: loading when
            // visible, the message when hidden and needMessage is true, none otherwise; e.g.
            // visible=false with needMessage=false leaves no marker row.
            if (adapter.y().contains(loadingItem)) {
                adapter.notifyItemRemoved(adapter.y().indexOf(loadingItem));
                adapter.y().remove(loadingItem);
            }

            adapter.y().remove(messageItem);
            adapter.y().remove(endItem);

            if (loadingVisible) {
                adapter.y().add(loadingItem);
            } else {
                if (needMessage) {
                    adapter.y().add(messageItem);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 启用或禁用加载更多
     *
     * @param enabled 禁用后就不会显示底部的提示
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if(recyclerView==null){
            return;
        }
        this.enabled = enabled;

        LegoAdapter adapter = (LegoAdapter) recyclerView.getAdapter();
        // Disabling strips all three marker rows; enabling only sets the flag and adds no row
        // back.
        if (adapter != null && !enabled) {
            adapter.y().remove(loadingItem);
            adapter.y().remove(messageItem);
            adapter.y().remove(endItem);
            adapter.notifyDataSetChanged();
        }
    }

    public void setMessage(String message) {
        // Changes the shared message model in place without notifying, so the new text appears
        // when the row is next bound.
        messageItem.setContent(message);
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The adapter must already be set and be a LegoAdapter, or IllegalStateException is
        // thrown; no scroll listener is added here, so loads start only through onLoadMore.
        if (this.recyclerView.getAdapter() != null && this.recyclerView.getAdapter() instanceof LegoAdapter) {
            ((LegoAdapter) this.recyclerView.getAdapter()).B(new LoadingAdapter(this));
            ((LegoAdapter) this.recyclerView.getAdapter()).B(new NoMoreAdapter());
            ((LegoAdapter) this.recyclerView.getAdapter()).B(new LoadMoreAdapter(this));
        } else {
            throw new IllegalStateException("recycler must have a lego adapter");
        }
    }

    @Override
    public void onRefresh() {
        if (stateListener != null) {
            stateListener.onRefresh();
        }
    }


    public void setRefreshEnabled(Boolean enable){
        if(refreshLayout!=null){
            // Turns swipe gestures on the layout on or off and leaves the paging flags alone.
            refreshLayout.setEnabled(enable);
        }
    }

    public void attachRefreshLayout(SwipeRefreshLayout refreshLayout) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setOnRefreshListener(null);
        }
        this.refreshLayout = refreshLayout;
        this.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onLoadMore() {
        // Ignored while a load runs, while disabled or before attaching; loading is set before the
        // listener runs, so a repeat call during the request returns early.
        if (loading) {
            return;
        }
        if (!enabled) {
            return;
        }
        if(recyclerView==null){
            return;
        }

        loading = true;
        LegoAdapter adapter = (LegoAdapter) recyclerView.getAdapter();
        // Only an existing end row is swapped for the loading row; without one the list is
        // unchanged, but the listener is still called.
        if (adapter != null && adapter.y().contains(endItem)) {
            adapter.y().remove(endItem);
            adapter.y().add(loadingItem);
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.post(adapter::notifyDataSetChanged);
            }
        }

        if (stateListener != null) {
            stateListener.onLoadMore();
        }
    }

    public interface StateListener {
        void onRefresh();

        void onLoadMore();
    }
}
