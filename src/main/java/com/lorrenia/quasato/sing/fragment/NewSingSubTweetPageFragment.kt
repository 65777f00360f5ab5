/*
 * Shows one category of a sing feed as a two-column staggered grid of tweet cards, banners and FLP
 * cards, with SingSubPresenter loading data and handing results back through appendItems and the
 * show callbacks. Incoming models are filtered, and a location-guide card is put at the top when
 * the category needs location and it is unavailable. Location permission is requested once unless
 * the user taps that card. The fragment listens on RxEventBus for tab-refresh and preload events,
 * and installs its RecyclerViewPreloader into the shared CoverPreloadFlow only while resumed.
 */
package com.lorrenia.quasato.sing.fragment

import account.AccountManager2
import analytics.AnalyticsTracker
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.core.MelodiApplication as QuasaToApplication
import app.binder.BinderAdapter
import bus.RxEventBus
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import com.melodi.android.melodi.R
import com.lorrenia.common.component.BannerItemBinder
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.sing.adapter.SingTrendAdapter
import com.lorrenia.quasato.general.bean.tweet.FLPInfo
import com.lorrenia.quasato.sing.component.FlpSubpageBinder
import com.lorrenia.quasato.trend.base.TrendBaseFragment
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import com.lorrenia.quasato.trend.preload.PreloadIdleEvent as PreloadBatchEvent
import com.lorrenia.quasato.trend.preload.PreloadBusyEvent as PreloadSingleEvent
import com.lorrenia.quasato.trend.preload.RecyclerViewPreloader
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory
import singevent.ListRefreshEvent
import events.ListScrollEvent
import interaction.FamilyRoomInteractionHolder
import interaction.Observable2
import interaction.RoomGatherViewModel
import interaction.RoomsInteractor
import java.util.concurrent.CopyOnWriteArrayList
import location.isLocationPermissionGranted as hasLocationPermission
import location.isLocationServiceEnabled as isLocationEnabled
import presenters.SingSubPresenter
import app.deeplink.DeeplinkRouter
import stats.FlpStatsHelper
import app.trend.adapter.LocationGuideAdapter
import app.trend.adapter.TrendCardBean
import app.trend.adapter.TrendTweetMusicAdapter2 as TrendTweetMusicComponent

class NewSingSubTweetPageFragment : TrendBaseFragment() {
    /**
     * Each interaction object is built lazily on first use from the presenter's page name, source
     * and id, the application HTTP client and fragmentManager, so presenter must already exist
     * when one is first touched.
     */
    private val musicAudioPresenter: Observable2<TrendTweetMusicAudioViewModel> by lazy { Observable2<TrendTweetMusicAudioViewModel>(presenter.getPageName(), presenter.getPageSource(), presenter.getPageId(), QuasaToApplication.applicationComponent.httpClient, fragmentManager) }
    private val musicVideoPresenter: Observable2<TrendTweetMusicVideoViewModel> by lazy { Observable2<TrendTweetMusicVideoViewModel>(presenter.getPageName(), presenter.getPageSource(), presenter.getPageId(), QuasaToApplication.applicationComponent.httpClient, fragmentManager) }
    private val tweetPresenter2: RoomGatherViewModel by lazy { RoomGatherViewModel(presenter.getPageName(), presenter.getPageSource(), presenter.getPageId(), QuasaToApplication.applicationComponent.httpClient, fragmentManager) }
    private val imageTweetPresenter: RoomsInteractor by lazy { RoomsInteractor(presenter.getPageName(), presenter.getPageSource(), presenter.getPageId(), QuasaToApplication.applicationComponent.httpClient, fragmentManager) }
    private val emptyPresenter2: FamilyRoomInteractionHolder by lazy { FamilyRoomInteractionHolder(presenter.getPageName(), presenter.getPageSource()) }
    private val nsvEmpty: View by bindView<View>(R.id.nsv_empty)

    /**
     * Posts ListScrollEvent(true) on every scroll callback with a positive dy, so a single fling
     * can post many events; upward or zero movement posts nothing.
     */
    private class ScrollListener : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy > 0) {
                RxEventBus.getDefault().post(ListScrollEvent(true))
            }
        }
    }

    /**
     * The staggered layout manager returns one position per span, and passing null lets it
     * allocate that array; the first-position helpers take span 0's entry and the last-position
     * helpers take the final span's entry, with -1 for an empty array.
     */
    override fun getFirstCompletelyVisiblePosition(): Int {
        val indexArray = (mRecyclerView.layoutManager as androidx.recyclerview.widget.StaggeredGridLayoutManager).findFirstCompletelyVisibleItemPositions(null)
        return if (indexArray.isEmpty()) -1 else indexArray[0]
    }

    override fun getFirstVisiblePosition(): Int {
        val indexArray = (mRecyclerView.layoutManager as androidx.recyclerview.widget.StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)
        return if (indexArray.isEmpty()) -1 else indexArray[0]
    }

    override fun getLastCompletelyVisiblePosition(): Int {
        val indexArray = (mRecyclerView.layoutManager as androidx.recyclerview.widget.StaggeredGridLayoutManager).findLastCompletelyVisibleItemPositions(null)
        return if (indexArray.isEmpty()) -1 else indexArray[indexArray.lastIndex]
    }

    override fun getStartPlayPosition(): Int {
        val last = (mRecyclerView.layoutManager as androidx.recyclerview.widget.StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
        return if (last.isEmpty()) -1 else last[last.lastIndex]
    }

    /**
     * 重新设置预加载对象
     */
    override fun onResumeFragment() {
        super.onResumeFragment()
        // CoverPreloadFlow is a shared singleton, so setting its preloader here and clearing it on
        // pause means this page's preloader is attached only while it is resumed.
        CoverPreloadFlow.getInstance().preloader = preloadManager
    }

    /**
     * 把预加载对象置 null
     */
    override fun onPauseFragment() {
        super.onPauseFragment()
        CoverPreloadFlow.getInstance().preloader = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The page tag depends on the current category, so it is pushed to the interaction objects
        // after the presenter is available.
        super.onViewCreated(view, savedInstanceState)
        musicAudioPresenter.setPageTag(getPageTag())
        musicVideoPresenter.setPageTag(getPageTag())
        imageTweetPresenter.setPageTag(getPageTag())
        tweetPresenter2.setPageTag(getPageTag())
        mSwipeRefreshLayout.isEnabled = false

        // Tab-refresh events are delivered on the main thread because the handler scrolls the list
        // and changes the refresh widget.
        addDisposable(RxEventBus.getDefault().toObservable(TabRefreshEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { tabRefreshEvent: TabRefreshEvent ->
                    onTabRefreshEvent(tabRefreshEvent)
                })

        mRecyclerView.addOnScrollListener(ScrollListener())
    }

    /**
     * Only the first visibility re-enables location prompts, shows the loader if nothing has
     * loaded yet, and defers the load check by 50 ms.
     */
    override fun onVisible(isFirstVisible: Boolean) {
        if (isFirstVisible) {
            skipLocationRequest = false
            if (!hasResumedOnce) {
                mContentContainer.showLoadingIfHidden()
            }
            mRecyclerView.postDelayed({ onResumeCheck() }, 50)
        }
    }

    /**
     * Request code 1 marks automatic prompts and code 2 marks retries from the guide card; only
     * code 2 shows a toast on an instant denial.
     */
    private val defaultRequestCode = 1
    private val rationaleRequestCode = 2
    /**
     * Set when a request starts, so the result handler can measure how quickly the answer came
     * back.
     */
    private var lastPermissionRequestTime = 0L
    private var isPermissionRequesting = false
    private var hasPermissionAsked = false
    private var hasResumedOnce = false
    private var skipLocationRequest = false

    fun setSkipLocationRequest(skip: Boolean) {
        this.skipLocationRequest = skip
    }

    /**
     * Precedence makes the load condition "never loaded, or (list empty and network connected)"; a
     * list that is null or empty counts as empty. The load runs only if the fragment is resumed
     * when this delayed call fires, and hasResumedOnce is set before loading.
     */
    private fun onResumeCheck() {
        val shouldRequestLocation = presenter.isLocationRequired
        if (shouldRequestLocation && !(context?.hasLocationPermission() == true)) {
            requestLocationPermission(false)
        }
        if (!hasResumedOnce || mAdapter.items.isNullOrEmpty() && NetworkUtils.isNetworkConnected(context)) {
            if (isResumed) {
                hasResumedOnce = true
                presenter.loadData(true)
            }
        }
    }

    override fun onPageShown(isFirstVisible: Boolean) {
        super.onPageShown(isFirstVisible)
        // Once location is on, permission is granted and the category needs it, the guide card is
        // no longer relevant and is removed.
        if ((context?.isLocationEnabled() == true) && (context?.hasLocationPermission() == true) && presenter.isLocationRequired) {
            removePlaceholder()
        }
        if (presenter.isLocationRequired && !(context?.hasLocationPermission() == true)) {
            requestLocationPermission(false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked; for example, coarse granted but fine denied
        // still counts as granted.
        if (requestCode == defaultRequestCode || requestCode == rationaleRequestCode) {
            isPermissionRequesting = false
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onLocationGranted()
            } else if (System.currentTimeMillis() - lastPermissionRequestTime < 500) {
                // Denied without a dialog being shown
                if (requestCode == rationaleRequestCode) {
                    ToastUtils.showToast(R.string.message_location_permission_new)
                }
            } else {
                hasPermissionAsked = true
                onLocationGranted()
            }
        }
    }

    private fun onLocationGranted() {}

    /**
     * Gates in order: an external skip, a request already in flight, and an earlier ask, which
     * only a forced retry from the guide card bypasses.
     */
    private fun requestLocationPermission(forceRetry: Boolean) {
        if (skipLocationRequest) return
        if (isPermissionRequesting) return
        if (hasPermissionAsked && !forceRetry) return
        hasPermissionAsked = true
        isPermissionRequesting = true
        lastPermissionRequestTime = System.currentTimeMillis()
        requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION),
                if (forceRetry) rationaleRequestCode else defaultRequestCode)
    }


    override fun getPageTag(): String {
        // Maps the current category key to a tag; any other key or a null category gives an empty
        // string.
        return when (presenter.currentCategory?.key) {
            "nearby" -> "sing_recommend"
            "recommend" -> "sing_nearby"
            else -> ""
        }
    }

    /**
     * Called 200 ms after scrolling to the top; the swipe layout is enabled and shown refreshing
     * only when the flag is true, and a refresh is requested only if the adapter has items.
     */
    private fun finishRefresh(isNeedRefreshing: Boolean) {
        mSwipeRefreshLayout.isEnabled = isNeedRefreshing
        mSwipeRefreshLayout.isRefreshing = isNeedRefreshing
        if ((mAdapter.items?.size ?: 0) > 0) {
            presenter.requestRefresh(true)
        }
    }

    fun selectDefCategory(categories: CopyOnWriteArrayList<TrendDefCategory>?, selectedIndex: Int) {
        // A null list sets a null category, while an index outside a non-null list throws.
        presenter.setCategory(categories?.get(selectedIndex))
    }

    private var preloadManager: RecyclerViewPreloader? = null

    private val placeholderItem = LocationGuideAdapter.LocationGuideModel()

    private fun onTabRefreshEvent(event: TabRefreshEvent) {
        // Reacts only while visible, for the matching category, and when the list already has
        // items, so an empty page ignores tab refreshes.
        if (isVisible) {
            if (event.currentTabKey == presenter.currentCategory?.key && !mAdapter.items.isEmpty()) {
                onRefreshAnimation(event.isNeedRefreshing)
            }
        }
    }

    private fun onPreloadSingleEvent(event: PreloadSingleEvent) {
        // Both preload events reset the preloader, and a batch event also re-runs its scroll pass
        // to queue covers for the current viewport; with no preloader both are no-ops.
        preloadManager?.reset()
    }

    private fun onPreloadBatchEvent(event: PreloadBatchEvent) {
        preloadManager?.reset()
        preloadManager?.onScrolled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These bus subscriptions are made in onCreate, before any view exists, and only reach
        // preloadManager, which stays null until setupViews creates it.
        addDisposable(RxEventBus.getDefault().toObservable(PreloadBatchEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { event: PreloadBatchEvent -> onPreloadBatchEvent(event) })
        addDisposable(RxEventBus.getDefault().toObservable(PreloadSingleEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { event: PreloadSingleEvent -> onPreloadSingleEvent(event) })
    }


    override fun shouldLoadMore(): Boolean {
        // Example: with 30 items and the last visible index 21, 21 >= 30 - 9 holds, so more loads
        // only if the final item is the loading footer; the footer check keeps this from firing
        // after the no-more item is shown.
        val lastVisibleIndex = findLastVisiblePosition()
        if (lastVisibleIndex >= 0 && lastVisibleIndex >= mAdapter.items.size - 9
                && mAdapter.items?.getOrNull(mAdapter.items.lastIndex) is LoadingAdapter.LoadingModel) {
            return true
        }
        return false
    }


    override fun appendItems(models: List<Any>, isLoadMore: Boolean) {
        mSwipeRefreshLayout.isRefreshing = false
        mSwipeRefreshLayout.isEnabled = false
        // Reposted tweets of the four tweet types are dropped, and only the listed card, footer,
        // banner and FLP types pass; anything else is discarded.
        val filteredList = models.filter { trendItem ->
            (trendItem is TrendTweetMusicAudioViewModel && trendItem.repost == null)
                    || (trendItem is TrendTweetMusicVideoViewModel && trendItem.repost == null)
                    || (trendItem is TrendTweetVideoViewModel && trendItem.repost == null)
                    || (trendItem is TrendTweetImageViewModel && trendItem.repost == null)
                    || trendItem is LoadingAdapter.LoadingModel
                    || trendItem is NoMoreAdapter.NoMoreModel
                    || trendItem is TrendCardBean
                    || trendItem is BannerItemBinder.BannerModel
                    || trendItem is FLPInfo
        }.toMutableList()
        // The guide card goes in at index 0 only when something passed the filter, the category
        // needs location, and location is off or permission is missing.
        if (filteredList.size > 0) {
            if (presenter.isLocationRequired && (!(context?.isLocationEnabled() == true) || !(context?.hasLocationPermission() == true))) {
                filteredList.add(0, placeholderItem)
            }
        }
        super.appendItems(filteredList, isLoadMore)
        // Visibility follows the unfiltered models, so a batch whose items were all filtered out
        // still shows the list instead of the empty view.
        if (models.isEmpty()) {
            nsvEmpty.visibility = View.VISIBLE
            mSwipeRefreshLayout.visibility = View.GONE
        } else {
            nsvEmpty.visibility = View.GONE
            mSwipeRefreshLayout.visibility = View.VISIBLE
        }
    }

    override fun showEmpty() {
        super.showEmpty()
        // After the base empty handling, ListRefreshEvent is posted on the bus.
        RxEventBus.getDefault().post(ListRefreshEvent())
    }

    /**
     * Each show handler switches to the nsv_empty view and hides the swipe layout, so the grid and
     * the empty or error view are never shown together.
     */
    override fun showEmptyView() {
        mContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.user_profile_no_data_desc))
        mContentContainer.showEmptyState()
        nsvEmpty.visibility = View.VISIBLE
        mSwipeRefreshLayout.visibility = View.GONE
    }

    override fun showNetWorkError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        mContentContainer.setWarningClickListener { v -> onWarningRetry(v) }
        mContentContainer.setWarningMessage(message)
        nsvEmpty.visibility = View.VISIBLE
        mSwipeRefreshLayout.visibility = View.GONE
    }

    override fun showError(message: String, reloadMessage: String?, haveNoContent: Boolean?) {
        if (reloadMessage != null) {
            mContentContainer.setWarningConnectMessage(reloadMessage)
        }
        mContentContainer.setWarningMessage(message)
        nsvEmpty.visibility = View.VISIBLE
        mSwipeRefreshLayout.visibility = View.GONE
    }

    override fun dismissDialog() {
        // The loading indicator is started with a 500 ms delay.
        mContentContainer.startDelayedLoadingMs(500)
        nsvEmpty.visibility = View.VISIBLE
        mSwipeRefreshLayout.visibility = View.GONE
    }

    /**
     * 重试键
     */
    private fun onWarningRetry(v: View?) {
        // Retry from the warning view reloads with false, unlike the first load, which passes
        // true.
        presenter.loadData(false)
    }

    override fun createLayoutManager(): androidx.recyclerview.widget.StaggeredGridLayoutManager {
        // Two vertical spans; the position helpers and shouldLoadMore depend on this being a
        // StaggeredGridLayoutManager.
        return androidx.recyclerview.widget.StaggeredGridLayoutManager(2,
                androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL)
    }

    override fun createAdapter(): BinderAdapter {
        return SingTrendAdapter(getMusicAudioSource(), getMusicVideoSource(), tweetPresenter2, imageTweetPresenter, emptyPresenter2, object : LocationGuideAdapter.OnGuideClickListener {
            override fun onClick(view: View) {
                if (ClickThrottle.isFastClick()) {
                    return
                }
                // The guide card puts a Boolean in the view tag; a missing or non-Boolean tag
                // counts as false and triggers a forced permission request with the rationale
                // code.
                val isTurnOn = view.tag as? Boolean ?: false
                if (isTurnOn) {
                    removePlaceholder()
                } else {
                    requestLocationPermission(true)
                }
            }
        }, flpListener, playerHelper)
    }

    private fun removePlaceholder() {
        // Position 0 is notified because appendItems always inserts the placeholder there; the
        // contains check makes repeat calls harmless.
        if (mAdapter.items.contains(placeholderItem)) {
            mAdapter.items.remove(placeholderItem)
            mAdapter.notifyItemRemoved(0)
        }
    }

    /**
     * The cast holds because createPresenter always returns a SingSubPresenter.
     */
    override val presenter: SingSubPresenter
        get() = super.presenter as SingSubPresenter

    override fun createPresenter(): SingSubPresenter {
        return SingSubPresenter()
    }

    override fun getClassName(): String? {
        return presenter.pageName
    }

    fun onRefreshAnimation(isTabRefresh: Boolean) {
        if (isVisible) {
            // Scrolls to the top first, then finishes the refresh 200 ms later, and only while the
            // fragment is visible.
            mRecyclerView.scrollToPosition(0)
            mRecyclerView.postDelayed({ finishRefresh(isTabRefresh) }, 200)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_sing_subpage_new
    }

    override fun isAutoRefresh(): Boolean {
        return isAutoRefreshEnabled()
    }

    private fun getMusicAudioSource(): TrendTweetMusicComponent.Interaction<TrendTweetMusicAudioViewModel> {
        return musicAudioPresenter
    }

    private fun getMusicVideoSource(): TrendTweetMusicComponent.Interaction<TrendTweetMusicVideoViewModel> {
        return musicVideoPresenter
    }

    fun setPlayDataSource(playDataSource: String) {
    }

    private fun onFlpExposed(params: Map<String, Any?>) {
        FlpStatsHelper.trackExposure(params, presenter.getPageName(), presenter.getPageSource())
    }

    private fun onFlpClick(flp: FLPInfo, params: Map<String, Any?>) {
        // The FLP card's action is opened through the deep-link router from the current activity,
        // then a "card" event is tracked with the card's parameters.
        DeeplinkRouter.open(AccountManager2.getInstance().getCurrentActivity(), flp.action)
        AnalyticsTracker.getInstance().trackEvent(presenter.getPageName(), "card", presenter.getPageSource(), params)
    }

    override fun setupViews() {
        super.setupViews()
        // The preloader is created only for a staggered grid; otherwise preloadManager stays null
        // and every preload call becomes a no-op.
        if (mRecyclerView.layoutManager is androidx.recyclerview.widget.StaggeredGridLayoutManager) {
            val staggeredGridLayoutManager = mRecyclerView.layoutManager as androidx.recyclerview.widget.StaggeredGridLayoutManager
            preloadManager = RecyclerViewPreloader(staggeredGridLayoutManager, mAdapter)
        }
    }

    companion object {
        fun newInstance(): NewSingSubTweetPageFragment {
            return NewSingSubTweetPageFragment()
        }
    }

    /**
     * Built lazily so the callback is created only when createAdapter first passes it to the
     * adapter.
     */
    private val flpListener by lazy {
        FlpActionCallback(this)
    }

    /**
     * Forwards FLP card exposure and clicks to the fragment's private handlers, which a nested
     * class can reach.
     */
    private class FlpActionCallback(private val fragment: NewSingSubTweetPageFragment) : FlpSubpageBinder.FlpInteraction {

        override fun onItemExposed(params: Map<String, Any?>) {
            fragment.onFlpExposed(params)
        }

        override fun onItemClicked(flp: FLPInfo, params: Map<String, Any?>) {
            fragment.onFlpClick(flp, params)
        }
    }

    /**
     * Event posted on RxEventBus that asks the page whose category key matches currentTabKey to
     * scroll up and refresh, with isNeedRefreshing controlling the refresh indicator.
     */
    class TabRefreshEvent(val currentTabKey: String?, val isNeedRefreshing: Boolean)
}
