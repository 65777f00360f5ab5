/*
 * Shows a pull-to-refresh list of playlists whose loading the presenter drives. Results come back
 * through showLoading, showData, showLoadMoreEnd, showEmpty, showApiError and showNetworkError.
 * The fragment asks for more with presenter.loadMore when scrolling settles near a trailing
 * loading footer, and it checks again after each data update or deletion. All methods share
 * adapter.items, so the footer must stay the last item for paging to continue. Setup must attach
 * the adapter before subscribing to login and deletion events and before the first loadData.
 */
package com.lorrenia.quasato.playlist.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.view.EmptyView
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.NetworkSettingsUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.scrollToPositionSafely as scrollToItem
import com.lorrenia.quasato.playlist.presenter.PlaylistSquarePresenter
import com.lorrenia.quasato.user.model.LoginEvent
import animator.SlideItemAnimator
import events.RecordingDeletedEvent
import playlistadapter.PlayListSquareAdapter
import playlistcontract.PlayListSquareBasePresenter
import playlistcontract.PlayListSquareViewer
import rxbus.EventBus
import rxbus.RxSchedulers
import scroll.ScrollLoadListener
import vl0.o_2
import yl0.a_2
import java.util.concurrent.TimeUnit

class PlayListSquareFragment : MVPFragment<PlayListSquareBasePresenter, PlayListSquareViewer>(), PlayListSquareViewer {

    private val loadingView: STLoadingView by bindView(R.id.stl_loading)
    private val emptyView: EmptyView by bindView(R.id.v_empty)
    private val rcc: RecyclerView by bindView(R.id.rcc_celebrity)
    private val srl: SwipeRefreshLayout by bindView(R.id.srl)
    /**
     * Set only in showData and never cleared here, so once data has appeared, the full-screen
     * loading view stays hidden on later reloads.
     */
    private var dataLoaded: Boolean = false

    /**
     * Lazy initializer for loadMoreItem, titled with the load_more string until showLoadMoreEnd
     * overwrites the title.
     */
    private object LoadMoreProvider : () -> LoadMoreComponent.Model {
        override fun invoke(): LoadMoreComponent.Model =
            LoadMoreComponent.Model(ResourceUtils.getString(R.string.load_more))
    }

    /**
     * Built on first access, which is rcc.adapter = adapter in setupRecyclerView.
     */
    private val adapter: LegoAdapter by lazy {
        createAdapter()
    }

    override fun createPresenter(): PlayListSquareBasePresenter = PlaylistSquarePresenter()

    /**
     * One instance, reused each time showLoadMoreEnd swaps it in, so a title set there persists
     * into later swaps.
     */
    private val loadMoreItem by lazy(LoadMoreProvider)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_play_list_square, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must be attached before loadData, because the presenter's answer writes into
        // adapter.items.
        setupRecyclerView()
        subscribeEvents()
        presenter.loadData()
    }

    private fun subscribeEvents() {
        // Both subscriptions go through addDisposable, so they share the fragment's disposable
        // handling.
        addDisposable(EventBus.getDefault().toObservable(LoginEvent::class.java)
            .observeOn(a_2.a())
            .subscribe {
                onLoginEvent(it)
            })

        addDisposable(EventBus.getDefault().toObservable(RecordingDeletedEvent::class.java)
            .observeOn(a_2.a())
            .subscribe {
                onRecordingDeleted(it)
            })
    }

    private fun onLoginEvent(it: LoginEvent) {
        // A login event reloads the whole list.
        presenter.loadData()
    }

    private fun onRecordingDeleted(event: RecordingDeletedEvent) {
        // Matching uses the list's contains, so by equality, and a recording not in the list is
        // ignored.
        if (adapter.items.contains(event.recording)) {
            adapter.items.remove(event.recording)
            adapter.notifyDataSetChanged()
            // A shorter list may bring the footer within the threshold, so a load-more check is
            // scheduled after the redraw.
            presenter.renderList(true)
            scheduleLoadMoreCheck()
        }
    }

    private fun setupRecyclerView() {
        // Checks only on SCROLL_STATE_IDLE, so a fling asks for more at most once, when it stops.
        rcc.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && canLoadMore()) {
                    presenter.loadMore()
                }
            }
        })
        rcc.addOnScrollListener(ScrollLoadListener())
        rcc.itemAnimator = SlideItemAnimator()
        rcc.layoutManager = LinearLayoutManager(context)
        rcc.adapter = adapter
        // Raises the refresh spinner's start position by 10 px and keeps the end position
        // unchanged.
        srl.setProgressViewOffset(false, srl.progressViewStartOffset - 10, srl.progressViewEndOffset)
        srl.setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))
        srl.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun onRefresh() {
        presenter.loadData()
    }


    /**
     * Returns -1 when nothing is visible or the layout manager is neither type. For a staggered
     * grid it takes the entry for the last span, not the largest one.
     */
    private fun findLastVisiblePosition(): Int {
        val layoutManager = rcc.layoutManager
        val lastVisibleItemPosition = when (layoutManager) {
            is LinearLayoutManager -> {
                layoutManager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                val lastItemPositions = layoutManager.findLastVisibleItemPositions(null)
                lastItemPositions.lastOrNull() ?: -1
            }
            else -> -1
        }
        return lastVisibleItemPosition
    }

    // True when the list is scrolled near its end and the loading footer is the last item.
    private fun canLoadMore(): Boolean {
        val lastPosition = findLastVisiblePosition()
        // Example: with 30 items and threshold 9, lastPosition must be at least 21. With fewer
        // than 9 items, any visible position passes.
        if (lastPosition < 0 || lastPosition < adapter.items.size - LOAD_MORE_THRESHOLD) return false
        // After showLoadMoreEnd replaces the footer with loadMoreItem, this check fails and no
        // further pages are requested.
        if (adapter.items.lastOrNull() !is LoadingAdapter.LoadingModel) return false
        return true
    }

    private fun scheduleLoadMoreCheck() {
        // Lets a list that never scrolls still reach loadMore, because without scrolling the idle
        // listener never fires. Each call adds another disposable.
        addDisposable(o_2.timer(LOAD_MORE_DURATION, TimeUnit.MILLISECONDS)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                onLoadMoreDelay(it)
            })
    }

    private fun onLoadMoreDelay(it: Long) {
        if (canLoadMore()) {
            presenter.loadMore()
        }
    }

    companion object {
        /**
         * Milliseconds passed with the scheduled load-more check.
         */
        private const val LOAD_MORE_DURATION = 300L
        /**
         * Number of items from the end within which the last visible position must fall before
         * more are loaded.
         */
        private const val LOAD_MORE_THRESHOLD = 9
    }

    private fun createAdapter(): LegoAdapter {
        return PlayListSquareAdapter()
    }

    override fun showLoading(isShow: Boolean) {
        // Example: isShow true after data has loaded gives GONE, leaving only the swipe spinner.
        loadingView.visibility = if (isShow && !dataLoaded) View.VISIBLE else View.GONE
    }

    override fun showApiError() {
        // Stops the swipe spinner and shows a reload prompt that reruns loadData.
        srl.isRefreshing = false
        emptyView.setDrawable(R.drawable.common_icon_api_error)
        emptyView.setMessage(ResourceUtils.getString(R.string.trend_no_content_tips))
        emptyView.setFeedBackMsg(ResourceUtils.getString(R.string.reload))
        emptyView.setFeedBackListener {
            onRetryClick(it)
        }
        emptyView.visibility = View.VISIBLE
    }

    private fun onRetryClick(it: View) {
        presenter.loadData()
    }

    override fun showNetworkError() {
        srl.isRefreshing = false
        emptyView.setDrawable(R.drawable.iv_no_signal)
        emptyView.setMessage(ResourceUtils.getString(R.string.network_error))
        emptyView.setFeedBackMsg(ResourceUtils.getString(R.string.reload))
        emptyView.setFeedBackListener {
            onNetworkRetryClick(it)
        }
        emptyView.visibility = View.VISIBLE
    }

    private fun onNetworkRetryClick(view: View) {
        // When the network is still unavailable, this opens the network settings and leaves the
        // error view in place.
        if (NetworkUtils.isNetworkAvailable(context)) {
            presenter.loadData()
        } else {
            NetworkSettingsUtils.openNetworkSettings(context)
        }
    }

    override fun showEmpty() {
        emptyView.setDrawable(R.drawable.iv_no_message_content)
        emptyView.setMessage(ResourceUtils.getString(R.string.common_empty_message))
        emptyView.visibility = View.VISIBLE
    }

    override fun showData(data: List<Any>, hasMore: Boolean) {
        srl.isRefreshing = false
        emptyView.visibility = View.GONE
        dataLoaded = true
        // Hands the new data to the adapter, then redraws every row.
        adapter.C(data)
        adapter.notifyDataSetChanged()
        if (!hasMore) {
            rcc.scrollToItem(0)
        }
        // Runs even when hasMore is false. The check then passes only if a loading footer is last.
        scheduleLoadMoreCheck()
    }

    // Replaces the trailing loading footer with the load-more item.
    override fun showLoadMoreEnd(hasMore: String?) {
        // On an empty list lastIndex is -1 and getOrNull returns null, so nothing changes.
        val lastPosition = adapter.items.lastIndex
        if (adapter.items.getOrNull(lastPosition) is LoadingAdapter.LoadingModel) {
            adapter.items.removeAt(lastPosition)
            // A null argument keeps the previous title.
            hasMore?.let { loadMoreItem.title = it }
            adapter.items.add(loadMoreItem)
            // The footer is replaced at the same index, so only that row is rebound.
            adapter.notifyItemChanged(lastPosition)
        }
    }
}
