/*
 * Shows a celebrity's review videos in a vertical list inside a content container that switches
 * between content, loading, empty and error states. The presenter drives it through the MvpView
 * callbacks. appendItems replaces or extends the adapter data, and several callbacks then request
 * the next page when the last visible row is near the end and a trailing LoadingModel is present.
 * Pull-to-refresh and both retry listeners call refresh(false), while visibility changes call
 * refresh(true) after 200 ms. Sticky headers are refreshed 300 ms after data arrives or a refresh
 * completes.
 */
package com.lorrenia.quasato.newsing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animator.SlideItemAnimator
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadMoreComponent.Model
import com.lorrenia.common.component.LoadingAdapter.LoadingModel
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isNotNullOrEmpty
import com.lorrenia.quasato.newsing.component.ReviewCardTracker
import com.lorrenia.quasato.newsing.presenter.CelebrityReviewsPresenter
import com.lorrenia.quasato.view.FastSpeedLayoutManager
import app.feed.ReviewVideoAdapter
import io.reactivex.Observable
import reviews.MvpView
import reviews.ReviewsPresenter
import scroll.ScrollLoadListener
import scroll.StickyHeaderHelper
import threading.RxSchedulers
import java.util.concurrent.TimeUnit

class CelebrityReviewsFragment : MVPFragment<ReviewsPresenter, MvpView>(), MvpView {
    private val mSwipeRefreshLayout: SwipeRefreshLayout by bindView(R.id.contentcontainer_content)
    val mContentContainer: ContentContainer by bindView(R.id.content_container)
    val mRecyclerView: RecyclerView by bindView(R.id.recycler_view)
    /**
     * Created on first access in setupViews, with a tracker labelled for the reviews detail page.
     */
    val mAdapter: ReviewVideoAdapter by lazy(this::createReviewsAdapter)

    /**
     * A single instance is reused; showToast rewrites its content each time it swaps it in.
     */
    private val loadMoreItem: LoadMoreModel by lazy {
        val text = ResourceUtils.getString(R.string.load_more)
        LoadMoreModel(text)
    }

    override fun createPresenter(): CelebrityReviewsPresenter {
        return CelebrityReviewsPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_celebrity_reviews, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun appendItems(models: List<Any>, isRefresh: Boolean) {
        // Any empty batch, from a refresh or a load-more, clears every row and shows the empty
        // message.
        if (models.isEmpty()) {
            showEmptyState()
            mAdapter.setItems(emptyList())
            return
        }
        mContentContainer.showContent()
        if (isRefresh) {
            mAdapter.setItems(models)
        } else {
            // Appending is followed by a full data-set notification rather than a ranged insert.
            mAdapter.appendItems(models)
            mAdapter.notifyDataSetChanged()
        }
        // Checked after every non-empty batch, so a page too short to reach near the end
        // immediately asks for the next one.
        loadMoreIfNeeded()
        mRecyclerView.postDelayed(this::onDataLoaded, 300)
    }

    /**
     * Despite its name, this shows the container's loading state.
     */
    override fun dismissDialog() {
        this.mContentContainer.showLoading()
    }

    override fun onRefreshComplete() {
        this.mAdapter.notifyDataSetChanged()
        loadMoreIfNeeded()
        mRecyclerView.postDelayed(this::onAdapterChanged, 300)
    }

    override fun showEmpty() {
        this.mSwipeRefreshLayout.isRefreshing = false
        this.mRecyclerView.setAlpha(1f)
    }

    override fun hideLoading() {
        // Scrolling is halted only when the last row is visible; with no rows both sides are -1,
        // so it also stops.
        if (findLastVisiblePosition() == mAdapter.data.size - 1) {
            mRecyclerView.stopScroll()
        }
    }

    override fun showToast(message: String) {
        // 将末尾的加载中条目替换为加载更多条目
        val lastItemPosition = mAdapter.data.lastIndex
        // With an empty list lastIndex is -1, getOrNull returns null and nothing changes; a last
        // row of any other type is also left alone.
        if (mAdapter.data.getOrNull(lastItemPosition) is LoadingModel) {
            mAdapter.data.removeAt(lastItemPosition)
            loadMoreItem.content = message
            mAdapter.data.add(loadMoreItem)
            // The row count is unchanged by the swap, so a single change notification at the same
            // position is enough.
            mAdapter.notifyItemChanged(lastItemPosition)
        }
    }

    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        mRecyclerView.postDelayed({
            // Refreshes when the fragment becomes visible, and also when it is hidden but already
            // has rows; only a hidden, empty list skips the call.
            if (visible || mAdapter.data.isNotNullOrEmpty()) {
                presenter.refresh(true)
            }
        }, 200)
    }

    override fun showPresentData(model: Any) {
        mAdapter.addItem(model)
        loadMoreIfNeeded()
    }

    override fun showError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        if (reloadMessage != null) {
            mContentContainer.setWarningConnectMessage(reloadMessage)
        }
        mContentContainer.showError(message)
    }

    override fun showNetWorkError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        // Network errors swap the warning listener from onWarningRetryClick to onErrorRetryClick;
        // both call refresh(false).
        mContentContainer.setWarningClickListener(this::onErrorRetryClick)
        mContentContainer.showNetworkError(message)
    }

    override fun showContent() {
        // After 300 ms the tick runs loadMoreIfNeeded on the thread chosen by observeOnIoThread;
        // addDisposable takes the subscription.
        addDisposable(Observable.timer(300L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.observeOnIoThread())
                .subscribe(this::refreshOnTick))
    }

    private fun showEmptyState() {
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.user_profile_no_data_desc))
        mContentContainer.showEmpty()
    }

    private fun loadMoreIfNeeded() {
        if (shouldLoadMore()) {
            presenter.loadMore()
        }
    }

    /**
     * For example, with 20 rows and last visible position 17, 17 >= 20 - 3 holds, so more loads if
     * row 19 is a LoadingModel. A result of -1 always fails.
     */
    private fun shouldLoadMore(): Boolean {
        val lastPosition = findLastVisiblePosition()
        return lastPosition >= 0
                && lastPosition >= mAdapter.data.size - 3
                && mAdapter.data?.getOrNull(mAdapter.data.lastIndex) is LoadingModel
    }

    private fun setupViews() {
        this.mContentContainer.setWarningClickListener(this::onWarningRetryClick)
        // Starts the refresh spinner 10 px higher than its default start offset and keeps the end
        // offset.
        this.mSwipeRefreshLayout.setProgressViewOffset(false, mSwipeRefreshLayout.progressViewStartOffset - 10, mSwipeRefreshLayout.progressViewEndOffset)
        this.mSwipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))
        this.mSwipeRefreshLayout.setOnRefreshListener(this::onRefreshRequested)
        this.mRecyclerView.layoutManager = FastSpeedLayoutManager(activity, RecyclerView.VERTICAL, false)
        this.mRecyclerView.itemAnimator = SlideItemAnimator()
        this.mRecyclerView.adapter = this.mAdapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The check runs only once scrolling comes to rest, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMoreIfNeeded()
                }
            }
        })
        mRecyclerView.addOnScrollListener(ScrollLoadListener())
        mContentContainer.showContent()
    }

    /**
     * 获取列表当前显示的最后一个 item 的 position，取不到时返回 -1
     */
    private fun findLastVisiblePosition(): Int {
        val layoutManager = mRecyclerView.layoutManager
        // For a staggered grid the largest position across spans wins, so spans ending at 5 and 7
        // give 7. Any other layout manager yields -1, which disables loadMoreIfNeeded.
        return when (layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: -1
            }
            else -> -1
        }
    }

    private fun createReviewsAdapter(): ReviewVideoAdapter {
        val tracker = ReviewCardTracker("celebrity_reviews_detail")
        return ReviewVideoAdapter(tracker)
    }

    private fun onRefreshRequested() {
        presenter.refresh(false)
    }

    private fun onErrorRetryClick(view: View) {
        presenter.refresh(false)
    }

    private fun onWarningRetryClick(view: View) {
        presenter.refresh(false)
    }

    /**
     * The tick value is ignored; only the timing matters.
     */
    private fun refreshOnTick(tick: Long) {
        loadMoreIfNeeded()
    }

    /**
     * Same work as onDataLoaded, posted 300 ms after onRefreshComplete instead of after
     * appendItems.
     */
    private fun onAdapterChanged() {
        StickyHeaderHelper.refresh(mRecyclerView)
    }

    private fun onDataLoaded() {
        StickyHeaderHelper.refresh(mRecyclerView)
    }
}
