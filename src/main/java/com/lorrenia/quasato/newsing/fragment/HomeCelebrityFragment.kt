/*
 * Shows the celebrity feed in a two-column staggered list with pull-to-refresh, a loading view and
 * error views, driven by a HomeCelebrityPresenter through the CelebrityView callbacks. Loaded data
 * is filtered to known model types and handed to a lazily built CelebrityFeedAdapter, which shares
 * the board presenters, tracker and player controller created here. Idle scrolls, appended models,
 * deletions and every data load all check shouldLoadMore, which asks the presenter for more only
 * when the list ends with a loading model near the viewport. The visible flag, set on page show
 * and hide, gates promotion playback, and playback is stopped whenever the first promotion item
 * leaves view. bannerCallback and scrollListener must be assigned before the view is created,
 * because the adapter and the scroll setup read them then.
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
import app.core.MelodiApplication as MainApplication
import celebrity.CelebrityFeedAdapter
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadMoreComponent
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.common.view.EmptyView
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.NetworkSettingsHelper
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.scrollToItem
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.newsing.bean.CelebrityPromotionTweetModel
import com.lorrenia.quasato.newsing.bean.CelebrityReviewVideoModel
import com.lorrenia.quasato.newsing.component.CelebrityBannerDelegate
import com.lorrenia.quasato.newsing.component.CelebrityPromotionPresenter
import com.lorrenia.quasato.newsing.component.CelebrityTitleDelegate
import com.lorrenia.quasato.newsing.presenter.HomeCelebrityPresenter
import com.lorrenia.quasato.newsing.presenter.TrendBoardPresenter
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.user.model.LoginEvent
import contract.CelebrityView
import contract.Presenter
import event.DeleteEvent
import feed.FeedAdapter
import feed.ScrollLoadListener
import feed.StickyHeaderHelper
import rx.EventBus
import rx.RxSchedulers
import vl0.o_2
import yl0.a_2
import java.util.concurrent.TimeUnit

class HomeCelebrityFragment : MVPFragment<Presenter, CelebrityView>(), CelebrityView {
    private val loadingView by bindView<STLoadingView>(R.id.stl_loading)
    private val emptyView by bindView<EmptyView>(R.id.v_empty)
    private val recyclerView by bindView<RecyclerView>(R.id.rcc_celebrity)
    private val refreshLayout by bindView<SwipeRefreshLayout>(R.id.srl)

    /**
     * Set on the first data load and never reset, so after that showLoading always hides the
     * loading view.
     */
    private var dataLoaded: Boolean = false
    /**
     * Tracks whether the page is shown; onDataLoaded and checkPromotionVisibility read it to
     * decide on playback.
     */
    private var visible: Boolean = false
    /**
     * Read when the adapter is first built and by onTabVisibilityChanged, so it must be set before
     * onViewCreated to reach the adapter.
     */
    var bannerCallback: BannerView.Callback? = null
    /**
     * Host listener; initRecyclerView attaches it only if it is already set, and it also gets a
     * synthetic onScrolled with dy Int.MIN_VALUE after each data load.
     */
    var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Built on first access in initRecyclerView, capturing the current bannerCallback and the lazy
     * presenters below.
     */
    private val adapter by lazy { buildAdapter() }
    /**
     * The audio and video boards share the celebrity_page tag and the app's HTTP client; being
     * lazy, they read fragmentManager only when the adapter is built.
     */
    private val audioBoard by lazy {
        TrendBoardPresenter<TrendTweetMusicAudioViewModel>("celebrity_page", "celebrity_page", "celebrity_page", MainApplication.getWorkConfiguration().getHttpClient(), fragmentManager)
    }
    private val videoBoard by lazy {
        TrendBoardPresenter<TrendTweetMusicVideoViewModel>("celebrity_page", "celebrity_page", "celebrity_page", MainApplication.getWorkConfiguration().getHttpClient(), fragmentManager)
    }
    private val celebrityPresenter by lazy { CelebrityPresenterFactory() }
    /**
     * One load-more model, reused every time a page load fails.
     */
    private val loadMoreItem by lazy { LoadMoreItemFactory() }
    private val impressionTracker by lazy { ImpressionTrackerFactory() }
    private val playerController by lazy { CelebrityPromotionPresenter("celebrity_page", "celebrity_page", childFragmentManager) }

    /**
     * Setting visible to false also makes any later promotion check stop playback.
     */
    override fun onPageHidden() {
        super.onPageHidden()
        visible = false
        playerController.stop()
        impressionTracker.notifyVisibility(false)
    }

    override fun onPageShown(firstShow: Boolean) {
        super.onPageShown(firstShow)
        visible = true
        impressionTracker.notifyResume()
    }

    /**
     * Reloads only when the host asks for a refresh on becoming visible.
     */
    override fun onVisible(shouldRefresh: Boolean) {
        super.onVisible(shouldRefresh)
        if (shouldRefresh) {
            presenter.refresh()
        }
    }

    override fun onDataLoaded(data: List<Any>, refresh: Boolean) {
        // Playback is paused before the list content is replaced, but only while the page is
        // shown.
        if (visible) {
            playerController.pausePlayback()
        }
        refreshLayout.isRefreshing = false
        dataLoaded = true
        scrollListener?.onScrolled(recyclerView, 0, Int.MIN_VALUE)
        val models: MutableList<Any> = mutableListOf()
        // Keeps only the model types the adapter renders and silently drops anything else; for
        // example, three known models plus one unknown object yield three items.
        data.forEach { model ->
            when (model) {
                is CelebrityPromotionTweetModel,
                is CelebrityTitleDelegate.CelebrityTitleModel,
                is TrendTweetMusicVideoViewModel,
                is TrendTweetMusicAudioViewModel,
                is CelebrityReviewVideoModel,
                is LoadingAdapter.LoadingModel,
                is NoMoreAdapter.NoMoreModel,
                is LoadMoreComponent.Model,
                is CelebrityBannerDelegate.CelebrityBannerGroup-> models.add(model)
            }
        }
        // The filtered list goes to the adapter, then the whole list is redrawn.
        adapter.C(models)
        adapter.notifyDataSetChanged()
        // A non-refresh load jumps back to the first item; a refresh keeps the scroll position.
        if (!refresh) {
            recyclerView.scrollToItem(0)
        }
        // A new page may already end near the viewport, so paging is rechecked without waiting for
        // a scroll.
        scheduleLoadMore()
        // Exposure is reported 300 ms later, after the new items have had time to lay out.
        recyclerView.postDelayed({ reportExposure() }, 300)
    }

    /**
     * Appends one model and asks for the next page at once if the end is still close, so short
     * pages keep filling the list.
     */
    override fun onModelAdded(model: Any) {
        adapter.add(model)
        if (shouldLoadMore()) {
            presenter.loadMore()
        }
    }

    /**
     * Acts only when the list ends with a loading model; that slot is swapped for the shared
     * load-more item, and a null text keeps the item's previous text. Example: 21 items with
     * loading at index 20 end with the load-more item at index 20, and only that row is redrawn.
     */
    override fun onLoadMoreFailed(text: String?) {
        val lastIndex = adapter.data.lastIndex
        val lastModel = adapter.data.getOrNull(lastIndex)
        if (lastModel !is LoadingAdapter.LoadingModel) return
        adapter.data.removeAt(lastIndex)
        text?.run { loadMoreItem.text = this }
        adapter.data.add(loadMoreItem)
        adapter.notifyItemChanged(lastIndex)
    }

    /**
     * API error state; its reload button simply refreshes.
     */
    override fun onLoadError() {
        refreshLayout.isRefreshing = false
        emptyView.setDrawable(R.drawable.common_icon_api_error)
        emptyView.setMessage(ResourceUtils.getString(R.string.trend_no_content_tips))
        emptyView.setFeedBackMsg(ResourceUtils.getString(R.string.reload))
        emptyView.setFeedBackListener {
            presenter.refresh()
        }
        emptyView.visibility = View.VISIBLE
    }

    override fun showLoading(show: Boolean) {
        // The loading view can appear only before the first data load.
        loadingView.visibility = if (show && !dataLoaded) View.VISIBLE else View.GONE
    }

    override fun onNetworkError() {
        refreshLayout.isRefreshing = false
        emptyView.setDrawable(R.drawable.iv_no_signal)
        emptyView.setMessage(ResourceUtils.getString(R.string.network_error))
        emptyView.setFeedBackMsg(ResourceUtils.getString(R.string.reload))
        // Reload refreshes when connected; otherwise it opens the system network settings.
        emptyView.setFeedBackListener {
            if (NetworkUtils.isConnected(context)) {
                presenter.refresh()
            } else {
                NetworkSettingsHelper.openSettings(context)
            }
        }
        emptyView.visibility = View.VISIBLE
    }

    override fun createPresenter(): Presenter = HomeCelebrityPresenter()

    override fun getClassName(): String = "Celebrity"

    /**
     * Only hiding matters: the banner callback is reset with 0 and 0f, and showing does nothing.
     */
    override fun onTabVisibilityChanged(visible: Boolean) {
        if (!visible) {
            bannerCallback?.updateOffset(0, 0f)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_home_celebrity, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        subscribeEvents()
    }

    /**
     * Both subscriptions are registered through addDisposable; a login triggers a full refresh.
     */
    private fun subscribeEvents() {
        addDisposable(
            EventBus.getInstance()
                    .toObservable(LoginEvent::class.java)
                    .p0(a_2.a())
                    .F0 {
                        presenter.refresh()
                    }
        )
        addDisposable(
            EventBus.getInstance()
                    .toObservable(DeleteEvent::class.java)
                    .p0(a_2.a())
                    .F0 {
                        // Acts only when the list holds an entry equal to the event id; it removes
                        // it, redraws, marks a pending refresh on the presenter and rechecks
                        // paging because the list got shorter.
                        if (adapter.data.contains(it.id)) {
                            adapter.data.remove(it.id)
                            adapter.notifyDataSetChanged()
                            presenter.markPendingRefresh(true)
                            scheduleLoadMore()
                        }
                    }
        )
    }


    private fun initRecyclerView() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Paging is checked when scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && shouldLoadMore()) {
                    presenter.loadMore()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Promotion visibility is checked only for scrolls with positive dy.
                if (dy > 0) {
                    checkPromotionVisibility()
                }
            }
        })
        // The host listener first receives a synthetic onScrolled with dy Int.MIN_VALUE, then is
        // attached for real scrolls.
        scrollListener?.apply {
            onScrolled(recyclerView, 0, Int.MIN_VALUE)
            recyclerView.addOnScrollListener(this)
        }
        recyclerView.addOnScrollListener(ScrollLoadListener())
        recyclerView.itemAnimator = SlideItemAnimator()
        // Two vertical columns; the find*VisiblePosition helpers reduce this manager's per-column
        // results to one position.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter

        refreshLayout.apply {
            // Moves the refresh spinner's start position up by 10 pixels and keeps its end offset.
            setProgressViewOffset(false,
                    progressViewStartOffset - 10, progressViewEndOffset)
            setColorSchemeColors(ResourceUtils.getColor(R.color.common_base_color))
            setOnRefreshListener {
                presenter.refresh()
            }
        }
    }

    private fun buildAdapter(): FeedAdapter {
        return CelebrityFeedAdapter(audioBoard, videoBoard, celebrityPresenter, bannerCallback, playerController, impressionTracker)
    }

    /**
     * True when the last visible position is within 9 of the list size and the last item is a
     * loading model; -1, meaning nothing visible, never qualifies. Example: with 30 items, last
     * visible 21 gives 21 >= 21, so a trailing loading model triggers loading, while 20 does not.
     */
    private fun shouldLoadMore(): Boolean {
        val lasVisiblePos = findLastVisiblePosition()

        if (lasVisiblePos >= 0 && lasVisiblePos >= adapter.data.size - 9) {
            val lastModel = adapter.data.getOrNull(adapter.data.lastIndex)
            if (lastModel is LoadingAdapter.LoadingModel) {
                return true
            }
        }
        return false
    }


    /**
     * Each call adds a subscription, built with a 300 ms argument, whose callback asks for the
     * next page only if shouldLoadMore still holds.
     */
    private fun scheduleLoadMore() {
        addDisposable(
            o_2.W0(300L, TimeUnit.MILLISECONDS)
                    .p(RxSchedulers.applySchedulers())
                    .F0 {
                        if (shouldLoadMore()) {
                            presenter.loadMore()
                        }
                    }
        )
    }

    /**
     * For the staggered grid, the last per-column entry is used; an empty array or any other
     * manager gives -1.
     */
    private fun findLastVisiblePosition(): Int {
        return when (val manager: RecyclerView.LayoutManager? = recyclerView.layoutManager) {
            is LinearLayoutManager -> manager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> manager.findLastVisibleItemPositions(null).lastOrNull()
                    ?: -1
            else -> -1
        }
    }

    /**
     * For the staggered grid, the first per-column entry is used; an empty array or any other
     * manager gives -1.
     */
    private fun findFirstVisiblePosition(): Int {
        return when (val manager: RecyclerView.LayoutManager? = recyclerView.layoutManager) {
            is LinearLayoutManager -> manager.findFirstVisibleItemPosition()
            is StaggeredGridLayoutManager -> manager.findFirstVisibleItemPositions(null).firstOrNull()
                    ?: -1
            else -> -1
        }
    }

    /**
     * The block yields true only if the first promotion item lies within the visible range and the
     * page is shown; a false result or an error stops the player. Example: a promotion at index 3
     * with visible range 5..12 gives false, so playback stops.
     */
    private fun checkPromotionVisibility() {
        o_2.b0 {
            val start = findFirstVisiblePosition()
            val end = findLastVisiblePosition()
            val size = adapter.data.size
            // Only the first promotion item decides; without one the list counts as visible.
            var promotionVisible = true
            for (index in 0 until size) {
                if (adapter.data[index] is CelebrityPromotionTweetModel) {
                    promotionVisible = index in start..end
                    break
                }
            }
            promotionVisible && visible
        }
                .p(RxSchedulers.applySchedulers())
                .G0({
                    if (!it) {
                        playerController.stop()
                    }
                }, { playerController.stop() })
                ?.let { addDisposable(it) }
    }

    /**
     * Called 300 ms after each data load to let StickyHeaderHelper update from the current list.
     */
    private fun reportExposure() {
        StickyHeaderHelper.update(recyclerView)
    }
}
