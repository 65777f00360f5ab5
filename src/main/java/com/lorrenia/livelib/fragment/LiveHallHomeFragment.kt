/*
 * Shows the live hall home screen: a tab strip bound to a pager of live categories, a start-live
 * button, a daily check-in entry and a recommendation strip. Each time the fragment becomes
 * visible it uses the config already in memory, or else reads the cached config, applies it and
 * then fetches a fresh one from the network. Every config response passes through
 * recordDefaultTabs first, so defaultTabIndex and redTabIndex are set before bindCategories runs.
 * The red-tab hint is armed in bindCategories only after a network fetch and is cleared by
 * handleRedTabSelected. The start-live button fetches the same config again and branches on its
 * entrance info.
 */
package com.lorrenia.livelib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import livehall.MvpView
import butterknife.BindView
import butterknife.ButterKnife
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.reflect.TypeToken
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveIndexConfigResponse
import com.lorrenia.livelib.room.dailycheck.view.TormeFenEntryView
import com.lorrenia.livelib.room.dialog.LiveEntranceDialog
import com.lorrenia.livelib.room.view.LiveFeedRecommendPositionView
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.general.view.NoScrollViewPager
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as PageViewTracker
import v31.DialogBuilder as TouristLoginHelper
import app.flags.OpenFlag
import app.live.dailycheck.TormeFenManager
import app.tormefen.DailyCheckViewModel
import app.prefs.AppPrefs
import app.session.LoginSource
import com.lorrenia.quasato.user.UserManager
import live.event.LiveHomeSwitchTabEvent
import tabevent.SearchTypedComponent
import httpcallback.ResponseCallback
import checkindialog.MomentsHeaderCountViewHolder
import account.AccountManager2
import analytics.AnalyticsTracker
import liveapi.LiveHttpClient
import livenav.LiveNavigator
import viewmodel.ViewModelFactories
import rxkit.EventBus
import cache.CacheManager
import app.common.NetworkCall
import rx.RxSchedulers as RxUtils
import rxkit.SilentObserver

class LiveHallHomeFragment : BaseUshowFragment(), ViewPager.OnPageChangeListener {

    /**
     * ButterKnife.bind in onCreateView fills these lateinit fields, so any access before that
     * call, or after the activity-less path in onCreateView, throws.
     */
    @BindView(2022)
    lateinit var mViewPager: NoScrollViewPager
    @BindView(1998)
    lateinit var mTabLayout: SlidingTabLayout
    @BindView(2423)
    lateinit var mContentContainer : ContentContainer
    @BindView(2055)
    lateinit var mStartLiveView: View

    @BindView(2680)
    lateinit var tormeFen: TormeFenEntryView

    @BindView(2145)
    lateinit var mRecommendPositionView: LiveFeedRecommendPositionView

    /**
     * Stays null until the first bindCategories call; after that the adapter is kept and only its
     * categories are updated.
     */
    private var pagerAdapter: MvpView? = null
    /**
     * Holds the first sticky tab-focus event. It is never reset here, so every later
     * bindCategories call tries its tab first.
     */
    private var pendingPositionEvent: SearchTypedComponent? = null
    /**
     * Written by recordDefaultTabs and not reset, so a response without a matching default tab
     * keeps the previous index.
     */
    private var defaultTabIndex: Int = 0
    /**
     * -1 means no red tab; recordDefaultTabs resets it to -1 on every response.
     */
    private var redTabIndex: Int = -1
    private var needRedTabScroll = false   // set after a fresh load, consumed when the tabs are bound
    private var redTabScrolled = false      // waiting for user to tap the red tab

    /**
     * Last config from the cache or the network. When it is non-null, loadInitialData skips the
     * cache and fetch errors leave the current screen in place.
     */
    private var liveIndexConfig: LiveIndexConfigResponse? = null

    /**
     * Resolved once, on first access, from the activity's ViewModelStore. If there is no activity
     * at that moment, the null result is cached for the fragment's lifetime.
     */
    private val viewModelLazy: DailyCheckViewModel? by lazy {
        activity?.let {
            ViewModelProvider(it.viewModelStore, ViewModelFactories.getInstance())
                .get(DailyCheckViewModel::class.java)
        }
    }

    private val viewModel: DailyCheckViewModel?
        get() = viewModelLazy

    private var checkInDialog: MomentsHeaderCountViewHolder? = null

    /**
     * Posts an OpenFlag on every show; an OpenFlag subscription from subscribeCheckInEvent may
     * then auto-open the check-in dialog.
     */
    override fun onPageShown(isFirstShown: Boolean) {
        super.onPageShown(isFirstShown)
        AnalyticsTracker.getInstance().logShow(getClassName(), "entertainment_live", null, null)
        mRecommendPositionView.refresh()
        TormeFenManager.getInstance().let {
            EventBus.getInstance().post(OpenFlag(it.isDailyOpenedToday()))
            tormeFen.setState(it.isCheckedInToday())
        }
    }

    /**
     * Visible: logs the visit, rebinds the retry button, subscribes to OpenFlag, then loads data.
     * Hidden: only the current child page is told.
     */
    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        if (isVisible) {
            trackPopularLive()
            bindWarningClick()
            subscribeCheckInEvent()
            loadInitialData()
        } else {
            pagerAdapter?.getFragment(mViewPager.currentItem)?.onVisible(isVisible)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no activity, the base view is returned and ButterKnife binding is skipped.
        activity ?: return super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.live_hall_home, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addOnPageChangeListener in onViewCreated, so the pager holds no reference to
        // a destroyed view.
        mViewPager.removeOnPageChangeListener(this)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Runs for swipes and for programmatic setCurrentItem calls. The visit is logged only when the
     * adapter gives a non-empty track object for the page.
     */
    override fun onPageSelected(position: Int) {
        handleRedTabSelected(position)
        trackTabPage(position)
        pagerAdapter?.getTrackObject(position)?.takeIf { it.isNotEmpty() }?.let {
            AnalyticsTracker.getInstance().logVisit("live_list", it, AccountManager2.getInstance().getSource(), null)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onTabSelect also calls handleRedTabSelected. If onPageSelected fires for the same
        // position, the second call returns early because redTabScrolled is already false.
        mTabLayout.setSnapOnTabClick(true)
        mTabLayout.setOnTabSelectListener(object : com.flyco.tablayout.listener.OnTabSelectListener {
            override fun onTabReselect(position: Int) {}

            override fun onTabSelect(position: Int) {
                handleRedTabSelected(position)
                AnalyticsTracker.getInstance().logSwitch("live", null)
            }
        })

        subscribeLiveEvents()
        mStartLiveView.setOnClickListener { onStartLiveClick(it) }

        // 直播每日签到
        tormeFen.setOnClickListener { onCheckInPopupClick(it) }

        mViewPager.addOnPageChangeListener(this)
        mRecommendPositionView.attach(activity)

        // Logged-in users get the timestamp recorded and then the dialog; guests only trigger the
        // view model's config load.
        if (TormeFenManager.getInstance().shouldAutoShowFeedDialog()) {
            if (!UserManager.isGuest()) {
                TormeFenManager.getInstance().setLastAutoShowTime(System.currentTimeMillis())
                showCheckInDialog()
            } else {
                viewModel?.loadConfig()
            }
        }
    }

    private fun subscribeCheckInEvent() {
        addDisposable(EventBus.getInstance().toObservable(OpenFlag::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                // Same gate as the auto-show in onViewCreated: not a guest, and the manager allows
                // an auto-show.
                if (TormeFenManager.getInstance().shouldAutoShowFeedDialog() && !UserManager.isGuest()) {
                    TormeFenManager.getInstance().setLastAutoShowTime(System.currentTimeMillis())
                    showCheckInDialog()
                }
            })
    }

    private fun bindWarningClick() {
        // The warning button shows the loading state again and retries the network fetch.
        mContentContainer.setWarningClickListener {
            resetContentContainer()
            fetchLiveIndexConfig()
        }
    }

    private fun bindCategories(config: LiveIndexConfigResponse) {
        config.categoryList?.forEach {
            if (it.id == 18) AnalyticsTracker.getInstance().logShow("history_page", "history_button", null, null)
        }
        val dataList = config.categoryList

        // Check for pending external tab focus event
        var targetIndex = if (pendingPositionEvent != null) {
            pagerAdapter?.indexOfCategory(pendingPositionEvent!!.tabId) ?: -1
        } else {
            -1
        }

        if (targetIndex < 0) {
            targetIndex = defaultTabIndex
        }
        if (targetIndex < 0) {
            targetIndex = 0
        }

        // The first bind creates the adapter, keeps three off-screen pages, enables swiping, shows
        // the start-live button and attaches the tab strip. Later binds only push the new
        // categories and notify the strip.
        if (pagerAdapter == null) {
            pagerAdapter = MvpView(childFragmentManager, source, dataList, targetIndex)
            mViewPager.adapter = pagerAdapter
            mViewPager.offscreenPageLimit = 3
            mViewPager.setScroll(true)
            mStartLiveView.visibility = View.VISIBLE
            mTabLayout.setViewPager(mViewPager)
        } else {
            pagerAdapter?.updateCategories(dataList)
            mTabLayout.notifyDataSetChanged()
        }

        mViewPager.currentItem = targetIndex

        // First tab populate after config fetch → signal red-tab waiting
        if (needRedTabScroll) {
            needRedTabScroll = false
            // needRedTabScroll is set only by a network success, so cached binds never arm the
            // hint. Example: redTabIndex 4 with seen index 4 does nothing; with seen index 2 it
            // calls D(4) and sets redTabScrolled.
            if (redTabIndex >= 0 && redTabIndex != AppPrefs.getSeenRedTabIndex()) {
                mTabLayout.D(redTabIndex)
                redTabScrolled = true
            }
        }
    }

    private fun selectTab(tabId: Int, isNeedRefresh: Boolean) {
        // Unknown tab ids and a missing adapter give -1, and the request is ignored; isNeedRefresh
        // becomes the pager's smooth-scroll flag.
        val position = pagerAdapter?.indexOfCategory(tabId) ?: -1
        if (position >= 0) {
            mViewPager.setCurrentItem(position, isNeedRefresh)
        }
    }

    private fun onStartLiveClick(view: View) {
        // Checks run in order: active context, then network (a toast on failure), then guest
        // status; only a logged-in user reaches the config fetch.
        if (!ActivityUtils.isActive(context)) return
        if (!NetworkUtils.isAvailable(context)) {
            com.lorrenia.common.R.string.b.showShortRes()
            return
        }
        if (UserManager.isGuest()) {
            // Guests are sent to login instead, and SilentObserver discards the result.
            TouristLoginHelper(requireContext())
                .requestLogin(true, LoginSource)
                .subscribe(SilentObserver())
        } else {
            requestCreateLive()
        }
    }

    private fun onCheckInPopupClick(view: View) {
        AnalyticsTracker.getInstance().logClick("live_hall", "check_in_popup_click", "", null)
        TormeFenManager.getInstance().checkLoginThen(activity) { showCheckInDialog() }
    }

    private fun trackOtherEvent(eventName: String) {
        AnalyticsTracker.getInstance().logClick("live", "other", eventName, null)
    }

    private fun trackTabPage(position: Int) {
        pagerAdapter?.getPageEventName(position)?.takeIf { it.isNotEmpty() }?.let {
            PageViewTracker.track(it)
        }
    }

    private fun trackPopularLive() {
        val bundle = HashMap<String, Any>()
        AnalyticsTracker.getInstance().logVisit("popular_live", "live_module", source, bundle)
    }

    private fun subscribeLiveEvents() {
        // Any login change refetches the config; `!!` throws on a null event.
        addDisposable(UserManager.observeLoginEvent().subscribe { onLoginStateChanged(it!!) })
        addDisposable(EventBus.getInstance().toObservable(LiveHomeSwitchTabEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { tabEvent ->
                val totalCount = pagerAdapter?.count ?: 0
                // An index at or past the page count is dropped; with no adapter the count is 0,
                // so every event is dropped.
                if (tabEvent.index >= totalCount) return@subscribe
                mViewPager.setCurrentItem(tabEvent.index)
            })
        // Being sticky, this also delivers an event posted before the subscription. Only the first
        // event is stored and its sticky copy removed, but every event still tries to select its
        // tab right away.
        addDisposable(EventBus.getInstance().toStickyObservable(SearchTypedComponent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { event ->
                if (pendingPositionEvent == null) {
                    pendingPositionEvent = event
                    EventBus.getInstance().removeSticky(SearchTypedComponent::class.java)
                }
                selectTab(event.tabId, event.smoothScroll)
            })
    }

    private fun onLoginStateChanged(it: LoginEvent) {
        fetchLiveIndexConfig()
    }

    /**
     * Runs inside map, before delivery. Example: category ids [5, 9, 12] with default 9 and red 12
     * give defaultTabIndex 1 and redTabIndex 2. If several categories match, the last one wins.
     */
    private fun recordDefaultTabs(res: LiveIndexConfigResponse) : LiveIndexConfigResponse {
        redTabIndex = -1
        res.categoryList?.forEachIndexed { index, category ->
            if (category.id == res.liveDefaultTabId) {
                defaultTabIndex = index
            }
            if (category.id == res.liveDefaultRedTabId) {
                redTabIndex = index
            }
        }
        return res
    }

    private fun showCheckInDialog() {
        // One dialog instance is created and reused; later calls refresh it before showing.
        val activity = activity ?: return
        if (checkInDialog == null) {
            checkInDialog = MomentsHeaderCountViewHolder(activity, "from_feed")
        } else {
            checkInDialog?.refresh()
        }
        checkInDialog?.show()
    }

    private fun applyConfig(response: LiveIndexConfigResponse) {
        // The content state is shown before binding, replacing any loading or warning view.
        mContentContainer.showContentState()
        bindCategories(response)
    }

    private fun showEntranceDialog(type: Int) {
        val context = context ?: return
        val dialog = LiveEntranceDialog(context)
        // Converts the expiry from seconds to milliseconds, or passes null when there is no
        // entrance info.
        dialog.showEntrance(type, liveIndexConfig?.entranceInfo?.message, liveIndexConfig?.entranceInfo?.let {
            it.expireTimeSecond * 1000
        })
    }

    private fun showNetworkError() {
        mContentContainer.showWarningMessage(ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.q1))
        mContentContainer.setWarningButtonText(ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.z0))
    }

    private fun showErrorMessage(errorCode: Int) {
        mContentContainer.showWarningMessage(ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.p1))
        mContentContainer.setWarningButtonText(ResourceUtils.getString(com.lorrenia.quasato.onlinelib.R.string.z0))
    }

    private fun requestCreateLive() {
        if (!ActivityUtils.isActive(context)) return
        fetchCreateLiveConfig()
    }

    /**
     * A null response is ignored. Network and API errors show the warning only when nothing has
     * been loaded, so a cached screen stays up on failure.
     */
    private fun fetchLiveIndexConfig() {
        val responseCallback = object : ResponseCallback<LiveIndexConfigResponse?>() {
            override fun onSuccess(response: LiveIndexConfigResponse?) {
                if (response == null) return
                liveIndexConfig = response
                needRedTabScroll = true
                applyConfig(response)
                // Each success overwrites the cache that loadInitialData reads on the next cold
                // start.
                CacheManager.getInstance().put("live_hall_home_data_cache", response)
            }

            override fun onNetworkError(tr: Throwable) {
                if (liveIndexConfig == null) {
                    showNetworkError()
                }
            }

            override fun onFinish() {}
            override fun onApiError(errorCode: Int, message: String) {
                if (liveIndexConfig == null) {
                    showErrorMessage(errorCode)
                }
            }
        }

        LiveHttpClient.api()
            .getLiveIndexConfig()
            .map {
                recordDefaultTabs(it)
            }
            .compose(RxUtils.applySchedulers())
            .subscribeWith(responseCallback).let { addDisposable(it.getDisposable()) }
    }

    /**
     * Uses the same endpoint as fetchLiveIndexConfig but does not rebind tabs. It still updates
     * liveIndexConfig, the cache, and, through recordDefaultTabs, the tab indices. Failures are
     * silent.
     */
    private fun fetchCreateLiveConfig() {
        val responseCallback = object : ResponseCallback<LiveIndexConfigResponse?>() {
            override fun onSuccess(response: LiveIndexConfigResponse?) {
                if (response != null) {
                    liveIndexConfig = response
                    // showEntrance 2 or 0 opens the entrance dialog with that type, 3 shows a
                    // toast, and any other value, including null, opens live creation and logs
                    // "golive".
                    when (liveIndexConfig?.entranceInfo?.showEntrance) {
                        2 -> showEntranceDialog(2)
                        3 -> {
                            val message = liveIndexConfig?.entranceInfo?.message ?: ""
                            val time = liveIndexConfig?.entranceInfo?.let {
                                it.expireTimeSecond * 1000
                            } ?: 0L
                            // A missing entrance info gives 0L, and an expireTimeSecond of 0 gives
                            // 0; both pick the message-only string.
                            if (time > 0) {
                                val timeStr = DateFormatter.format(time, DateFormatType.YYYY_MM_DD_HH_MM.value)
                                ResourceUtils.formatString(com.lorrenia.quasato.general.R.string.j0, message, timeStr).showShort()
                            } else {
                                ResourceUtils.formatString(com.lorrenia.quasato.general.R.string.k0, message).showShort()
                            }
                        }
                        0 -> showEntranceDialog(0)
                        else -> {
                            LiveNavigator.openCreateLive(context, "native_create", "liveroom_create")
                            trackOtherEvent("golive")
                        }
                    }
                    CacheManager.getInstance().put("live_hall_home_data_cache", response)
                }
            }

            override fun onNetworkError(tr: Throwable) {}

            override fun onFinish() {}
            override fun onApiError(errorCode: Int, message: String) {}
        }

        LiveHttpClient.api()
            .getLiveIndexConfig()
            .map {
                recordDefaultTabs(it)
            }
            .compose(RxUtils.applySchedulers())
            .subscribeWith(responseCallback).let { addDisposable(it.getDisposable()) }
    }

    private fun resetContentContainer() {
        mContentContainer.showLoadingIfHidden()
    }

    override fun getClassName() = "live_hall"

    private fun loadInitialData() {
        // A config already in memory is rebound directly with no cache read and no network fetch.
        val cacheList = liveIndexConfig
        if (cacheList == null) {
            RxUtils.readCache<LiveIndexConfigResponse>(
                "live_hall_home_data_cache",
                object : TypeToken<LiveIndexConfigResponse>() {}.type
            )
                .map {
                    recordDefaultTabs(it)
                }
                .compose(RxUtils.applySchedulers())
                .subscribe(object : NetworkCall<LiveIndexConfigResponse>() {
                    override fun onNext(response: LiveIndexConfigResponse?) {
                        liveIndexConfig = response
                    }

                    override fun onSubscribe(disposable: zl0.b_2?) {
                        super.onSubscribe(disposable)
                        // Registered with the fragment's disposables so the cache read is
                        // cancelled along with the others.
                        disposable?.let { addDisposable(it) }
                    }

                    override fun onComplete() {
                        // Whether or not the cache had a config, the network fetch starts here. On
                        // a cache read error, onError runs instead, and this path starts no fetch.
                        if (liveIndexConfig != null) {
                            liveIndexConfig?.apply {
                                applyConfig(this)
                            }
                        } else {
                            resetContentContainer()
                        }
                        fetchLiveIndexConfig()
                    }

                    override fun onError(e: Throwable?) {

                    }
                })
        } else {
            applyConfig(cacheList)
        }
    }

    /**
     * Clears the red-tab hint once the highlighted tab is selected.
     */
    private fun handleRedTabSelected(position: Int) {
        // Acts only while the hint is pending and the selected position is the red tab. The stored
        // seen index stops bindCategories from arming the same index again. If s throws, the
        // exception is swallowed and the state stays unchanged.
        if (!redTabScrolled || position != redTabIndex) return
        try {
            mTabLayout.s(position)
            AppPrefs.setSeenRedTabIndex(redTabIndex)
            redTabScrolled = false
            redTabIndex = -1
        } catch (ignored: Exception) {
        }
    }

    companion object

}
