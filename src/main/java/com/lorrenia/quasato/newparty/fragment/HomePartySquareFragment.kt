/*
 * Runs the party square home screen: a collapsing app bar with search, task, my-room and history
 * buttons, a horizontal contact strip, a two-column recommendation grid and a tabbed ViewPager.
 * Data comes from HomePartySquareViewModel LiveData, observed in subscribeObservers, and goes into
 * adapters and view visibility. RxBus and login/logout streams, subscribed in subscribeEvents,
 * drive tab selection, refresh, guides and account changes, and all of them are disposed with the
 * view lifecycle. Quick play goes quickStart, then fetchQuickGame, then the quickGame observer,
 * then QuickGameDialog, then startQuickGame on dismiss; the matchGame or matchFailed observer then
 * closes the match dialog and either opens the room link or shows a failure toast. The shared
 * companion flag gameGuideEnabled makes that flow skip the option dialog and use the first option,
 * and both match results clear it.
 */
package com.lorrenia.quasato.newparty.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import activitystack.ActivityTracker
import binding.HomePartySquareBinding
import bus.RxBus
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.ktvlib.square.component.RoomAdapter
import com.lorrenia.quasato.activity.HomePartySquareContactActivity
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disposeWhenDone
import com.lorrenia.quasato.core.toolkit.ext.applyTopInset
import com.lorrenia.quasato.core.toolkit.ext.setThrottledClick
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.contentlanguage.ContentLanguageEvent
import com.lorrenia.quasato.guide.newversion.GuideManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.square.RoomContent
import com.lorrenia.quasato.newparty.bean.QuickGameBean
import com.lorrenia.quasato.newparty.view.PartyViewCounter
import com.lorrenia.quasato.newparty.view.QuickGameDialog
import com.lorrenia.quasato.newparty.viewmodel.HomePartySquareViewModel
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.popup.DailyTaskGuidePopup
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.model.LoginCancelEvent
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.user.model.LogoutEvent
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.util.UserRecallBarManager
import config.AppConfig
import crashlog.AppLogger
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import deeplink.DeeplinkUtils
import disposables.Disposable
import gameguide.GameGuideManager
import homeevent.DailyTaskEvent
import homeevent.RoomInfoPopup
import imageloader.ImageLoader
import interaction.FamilyRoomInteractionHolder
import launcher.ActivityLauncher
import matchgame.MatchDialogFactory
import pagestat.PageAnalytics
import pagetrack.PageTracker
import partyevent.GuideHelper
import partyevent.JsonUtils
import partyevent.MatchGameViewModel
import partyevent.RechargePresenter
import partyevent.RefreshStateEvent
import partyevent.RoomBgType
import partyevent.RoomSelectedEvent
import partyevent.TabChangedEvent
import perf.PerformanceMonitor
import app.prefs.AppPrefs
import recall.UserRecallEvent
import recommend.RecommendHelper
import schedulers.RxSchedulers
import session.UserManager
import statusbar.StatusBarCallback
import statusbar.StatusBarHelper
import tabs.TabPagerAdapter
import tracking.AppAnalytics

class HomePartySquareFragment @JvmOverloads constructor(binding: LayoutInflater? = null) : BaseFragment<HomePartySquareBinding>(), SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * Item component for the contact strip, built in setupContactList and registered on
     * contactAdapter.
     */
    private var contactComponent: RoomAdapter? = null
    /**
     * Lazy, so the adapter already exists when setupContactList registers the component and
     * attaches it to rvContact.
     */
    private val contactAdapter by lazy { LegoAdapter() }
    /**
     * Built in onViewReady with the recommendation click callback; paused in onStop and destroyed
     * in onPageDestroyed.
     */
    private var recommendHelper: RecommendHelper? = null
    private val recommendAdapter by lazy { LegoAdapter() }
    /**
     * Created only on the first tab config with that config's selected index; later configs only
     * swap its tab list.
     */
    private var tabPagerAdapter: TabPagerAdapter? = null
    /**
     * Scoped to this fragment, so every observer and handler here shares one instance.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(HomePartySquareViewModel::class.java) }
    /**
     * True only while the app bar offset is exactly 0, that is, fully expanded.
     */
    private var appBarExpanded = false
    /**
     * Non-cancelable dialog shown while enterMyRoom waits for createRoom; dismissLoadingDialog
     * sets it back to null.
     */
    private var loadingDialog: LoadingDialog? = null
    private var taskPopup: DailyTaskGuidePopup? = null
    /**
     * Preferred tab key. It is taken from config.defaultTab only while empty, selectTabByKey
     * overwrites it, and each tab config uses it to find the page to show.
     */
    private var selectedTabKey: String? = null
    /**
     * Created in startQuickGame; the match observers act only while it is showing.
     */
    private var matchDialog: AlertDialog? = null
    /**
     * Cached quick game config; while null, quickStart fetches it instead of opening the dialog.
     */
    private var quickGameBean: QuickGameBean? = null
    /**
     * Set once the game guide is shown, so onResume stops trying again.
     */
    private var loginGuideShown = false

    companion object {
        // When set, the next quick game starts directly with the first option
        private var gameGuideEnabled = false

        /**
         * Arms the automatic quick game mode; the flag is static, so it applies to every instance
         * of this fragment until a match result clears it.
         */
        fun setGameGuideEnabled(value: Boolean) {
            gameGuideEnabled = value
        }
    }

    /**
     * Created at most once, by subscribeLoginCancel after the first recommendation list arrives.
     */
    private var loginCancelDisposable: Disposable? = null

    /**
     * May already be set by init; createBinding then returns this same instance instead of
     * inflating again.
     */
    private var binding: HomePartySquareBinding? = null

    /**
     * The constructor parameter named binding is a LayoutInflater and shadows the property, so
     * this.binding is needed to store the inflated layout.
     */
    init {
        if (binding != null) {
            this.binding = HomePartySquareBinding.inflate(binding)
        }
    }

    /**
     * Frees the helper, dismisses the task popup only if it is showing, and clears pending view
     * model work before the base class finishes teardown.
     */
    override fun onPageDestroyed() {
        recommendHelper?.destroy()
        taskPopup?.takeIf { it.isShowing }?.dismiss()
        viewModel.clearPending()
        super.onPageDestroyed()
    }

    /**
     * Becoming visible reloads tabs, room info and page data. The counter, page tag, recall bar
     * check and page-show tracking run on every change, whether the page is shown or hidden.
     */
    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            viewModel.reloadTabs()
            viewModel.loadRoomInfo()
            viewModel.loadData()
        } else {
            recommendHelper?.resume()
        }
        PartyViewCounter.count = PartyViewCounter.count + 1
        viewModel.setPageTag(pageTag)

        // The recall bar comes back only for logged-in users whose stored flag is set and whose
        // stored URL is non-empty; onUserRecallEvent writes both values.
        if (UserManager.isLoggedIn()) {
            val prefs = AppPrefs
            if (prefs.isRecallBarShown() && !prefs.getRecallUrl().isNullOrEmpty()) {
                UserRecallBarManager.showOnMainActivity(prefs.getRecallUrl())
            }
        }
        PageTracker.trackPageShow()
    }

    /**
     * Reports the page exit, then flushes the collected performance data.
     */
    override fun onPageExit() {
        super.onPageExit()
        PageAnalytics.track("party")
        PerformanceMonitor.instance().flush()
    }

    /**
     * Order matters: the contact list and all click handlers are wired before the refresh layout
     * and the recommendation grid, and each step uses requireBinding, so the view must already
     * exist.
     */
    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        applyStatusBarInset()
        // In party mode the search hint stays fixed; the page listener below applies the same
        // override on every page change.
        if (AppConfig.isPartyMode()) {
            requireBinding().tvSearch.text = ResourceUtils.getString(R.string.party_square_search)
        }
        setupContactList()

        requireBinding().searchLayout.setThrottledClick {
            // getOrNull makes an empty or not yet loaded tab list give null, and a null key falls
            // through to the SearchActivity branch.
            val currentTabKey = tabPagerAdapter?.getTabs()?.getOrNull(requireBinding().viewPager.currentItem)?.key
            when (currentTabKey) {
                "live" -> ActivityLauncher.openSearch(requireContext(), 1, "party")
                "podcast" -> ActivityLauncher.openSearch(requireContext(), 22, "party")
                else -> SearchActivity.startWithSource(activity, 24, "party")
            }
            // The click record carries the current tab key, which may be null.
            AppAnalytics.instance().trackClick(
                pageName,
                "search",
                "",
                mapOf("tab" to currentTabKey)
            )
            AnalyticsTracker.trackEvent(
                "common_search_click",
                AnalyticsTracker.AnalyticsEventBuilder().put("source", "partyhome")
            )
        }
        // The handler object reaches the current activity through ActivityTracker, so it keeps no
        // reference to this fragment.
        requireBinding().ivTask.setThrottledClick(DailyTaskClickHandler)
        requireBinding().ivMyRoom.setThrottledClick { enterMyRoom() }
        // The red dot is cleared and stored only the first time. The posted RoomBgType("history")
        // is picked up by this fragment's onContactEvent, which opens the contact activity with
        // that tab.
        requireBinding().ivHistory.setThrottledClick {
            if (requireBinding().vHistoryPoint.visibility == View.VISIBLE) {
                requireBinding().vHistoryPoint.visibility = View.GONE
                AppPrefs.setHistoryPointShown(true)
            }
            AppAnalytics.instance().trackClick(pageName, "history_old_room", null, null)
            RxBus.getDefault().post(RoomBgType("history"))
        }
        // Posts the current tab key, or null when no tabs are loaded, for whatever subscriber
        // handles quick start on that tab.
        requireBinding().squareQuickStartView.setThrottledClick {
            RxBus.getDefault().post(JsonUtils(getCurrentTabKey()))
        }
        // Retry on the error view asks for the tab config again; its observer rebuilds the pager.
        requireBinding().contentContainer.setWarningClickListener { viewModel.reloadTabs() }
        // For each selected page, sets the search hint by tab key (party mode then overrides it)
        // and logs a show, e.g. "party_square_live", or "party_square_null" when no tab is at that
        // position.
        requireBinding().viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val tab = tabPagerAdapter?.getTabs()?.getOrNull(position)
                when (tab?.key) {
                    "live" -> requireBinding().tvSearch.text = ResourceUtils.getString(R.string.party_square_search)
                    "podcast" -> requireBinding().tvSearch.text = ResourceUtils.getString(R.string.podcast_search_by_name)
                    else -> requireBinding().tvSearch.text = ResourceUtils.getString(R.string.home_search_sing_room)
                }
                if (AppConfig.isPartyMode()) {
                    requireBinding().tvSearch.text = ResourceUtils.getString(R.string.party_square_search)
                }
                AppAnalytics.instance().trackShow(pageName, "party_square_${tab?.key}", null, null)
            }
        })
        // Spinner colour and offsets for the pull-to-refresh; onRefresh below handles the gesture.
        requireBinding().refreshLayout.setColorSchemeResources(R.color.control_tray_control)
        requireBinding().refreshLayout.setProgressViewOffset(
            false,
            resources.getDimensionPixelSize(R.dimen.default_swipe_refresh_offset_start),
            resources.getDimensionPixelSize(R.dimen.default_swipe_refresh_offset_end)
        )
        requireBinding().refreshLayout.setOnRefreshListener(this)
        // onOffsetChanged turns pull-to-refresh off unless the app bar is fully expanded.
        requireBinding().appBar.addOnOffsetChangedListener(this)

        // Click callback for recommendation cards; it branches on the card key and always logs one
        // common event at the end.
        recommendHelper = RecommendHelper(pageName) { bean, page ->
                when (bean?.key) {
                    "quickgame" -> {
                        quickStart()
                    }
                    "grabmic" -> {
                        // Opens a random room of the list
                        val roomId = bean?.roomList?.takeIf { it.isNotEmpty() }?.random()?.roomId?.takeIf { it > 0L }
                        if (roomId != null) {
                            // The same source tag goes into the room URL and is also appended as
                            // the link's source.
                            DeeplinkRouter.open(
                                context,
                                DeeplinkUtils.appendSource(
                                    DeepLinks.getPartyRoomUrlByRoomId(roomId.toString(), "partyhomepage_keyposition_${bean?.key}"),
                                    "partyhomepage_keyposition_${bean?.key}"
                                )
                            )
                        } else {
                            showShort(ResourceUtils.getString(R.string.ktv_match_game_fail_toast))
                        }
                    }
                    "solo" -> {
                        // Uses the card's own current room id; an id of 0 or less counts as
                        // missing.
                        val roomId = bean?.currentRoomId?.takeIf { it > 0L }
                        if (roomId != null) {
                            DeeplinkRouter.open(
                                context,
                                DeeplinkUtils.appendSource(
                                    DeepLinks.getPartyRoomUrlByRoomId(roomId.toString(), "partyhomepage_keyposition_${bean?.key}"),
                                    "partyhomepage_keyposition_${bean?.key}"
                                )
                            )
                            AppAnalytics.instance().trackClick(page, bean?.key, "", null)
                        } else {
                            showShort(ResourceUtils.getString(R.string.ktv_match_game_fail_toast))
                        }
                    }
                    else -> {
                        // A non-empty popUpText takes priority over the deeplink; when there is
                        // neither, nothing opens but the common event below is still logged.
                        val popUpText = bean?.popUpText?.takeIf { it.isNotEmpty() }
                        if (popUpText != null) {
                            showShort(popUpText)
                        } else {
                            bean?.deeplink?.let { deeplink ->
                                DeeplinkRouter.open(context, DeeplinkUtils.appendSource(deeplink, "partyhomepage_keyposition_${bean.key}"))
                                AppAnalytics.instance().trackClick(page, bean.key, "", null)
                            }
                        }
                    }
                }

                // Runs for every branch, with a null type when the bean is null.
                AnalyticsTracker.trackEvent("common_partyhomepage_keyposition_click", AnalyticsTracker.AnalyticsEventBuilder().put("type", bean?.key))
            }
        recommendAdapter.register(recommendHelper)
        requireBinding().rvRecommend.adapter = recommendAdapter
        // Two-column grid for the recommendation cards.
        requireBinding().rvRecommend.layoutManager = GridLayoutManager(context, 2)
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed.
     */
    override fun subscribeObservers() {
        super.subscribeObservers()
        viewModel.tabConfig.observe(viewLifecycleOwner) { config ->
            config ?: return@observe
            // Drops tabs whose key is null or empty. If the sizes differ, for example 4 tabs with
            // one missing a key leaves 3, an error is reported and the page goes on with the
            // filtered list.
            val dataTabList = config.list?.mapNotNull {
                if (!it.key.isNullOrEmpty()) it else null
            }
            if (config.list?.size != dataTabList?.size) {
                AppLogger.report(Exception("party_home_tab_data_error"))
            }
            // Only the first config supplies the default; later configs keep the tab chosen since.
            if (selectedTabKey.isNullOrEmpty()) {
                selectedTabKey = config.defaultTab
            }
            var selectedIndex = 0
            if (!selectedTabKey.isNullOrEmpty()) {
                // Scans every tab, so the last tab with a matching key wins; with no match the
                // index stays 0.
                dataTabList?.forEachIndexed { index, tab ->
                    if (tab.key == selectedTabKey) {
                        selectedIndex = index
                    }
                }
            }

            requireBinding().tvTitle.text = config.title
            // The history button shows only when the config gives an icon URL, and that visibility
            // later decides whether onHistoryEvent may show the dot.
            if (!config.visitedRoomEntranceIcon.isNullOrEmpty()) {
                requireBinding().ivHistory.visibility = View.VISIBLE
                activity?.let {
                    ImageLoader.with(it).load(config.visitedRoomEntranceIcon)
                        .into(requireBinding().ivHistory)
                }
            } else {
                requireBinding().ivHistory.visibility = View.GONE
            }

            // Attaches the tab strip to the pager only once, together with creating the adapter.
            if (tabPagerAdapter == null) {
                tabPagerAdapter = TabPagerAdapter(childFragmentManager, selectedIndex)
                requireBinding().viewPager.adapter = tabPagerAdapter

                requireBinding().tabLayout.setViewPager(requireBinding().viewPager)
            }
            // Keeps every page alive: n tabs with n > 1 give a limit of n - 1, so 4 tabs give 3; 0
            // or 1 tab gives 1.
            requireBinding().viewPager.offscreenPageLimit = if ((dataTabList?.size ?: 0) > 1) (dataTabList?.size ?: 0) - 1 else 1
            tabPagerAdapter?.setTabs(dataTabList)
            requireBinding().tabLayout.notifyDataSetChanged()
            // Jumps without animation to the index worked out above.
            requireBinding().viewPager.setCurrentItem(selectedIndex, false)
            if (!config.quickStartText.isNullOrEmpty()) {
                requireBinding().squareQuickStartView.setButtonText(config.quickStartText!!)
            }
            // Tourists never see the quick start button, even when the config enables it.
            if (config.showQuickStart && !UserManager.isTourist()) {
                requireBinding().squareQuickStartView.show()
            } else {
                requireBinding().squareQuickStartView.hide()
            }
            // Shown only when the tab container is visible, that is, while the contact strip is
            // hidden.
            showQuickStartTip()
        }
        // Ignores every state once the refresh layout is visible, so it only handles the first
        // load: 0 shows loading, 1 reveals the content, 2 shows the network error with retry.
        viewModel.networkState.observe(viewLifecycleOwner) {
            if (requireBinding().refreshLayout.visibility == View.VISIBLE) return@observe
            when (it) {
                0 -> {
                    requireBinding().contentContainer.visibility = View.VISIBLE
                    requireBinding().contentContainer.showLoading()
                }
                1 -> {
                    requireBinding().contentContainer.visibility = View.GONE
                    requireBinding().refreshLayout.visibility = View.VISIBLE
                }
                2 -> {
                    requireBinding().contentContainer.visibility = View.VISIBLE
                    requireBinding().contentContainer.showWarning(ResourceUtils.getString(R.string.network_error))
                }
            }
        }
        // The loading dialog is dismissed, and navigation or a toast happens, only when data is
        // true. On SUCCESS the my-room icon is updated either way.
        viewModel.createRoomStatus.observe(viewLifecycleOwner) {
            when (it.state) {
                ReqState.SUCCESS -> {
                    if (it.data == true) {
                        dismissLoadingDialog()
                        // After a successful create, the new room is read back from the view model
                        // and opened.
                        viewModel.getMyRoom()?.let {
                            openMyRoom(it)
                        }
                    }
                    requireBinding().ivMyRoom.setImageResource(R.drawable.ic_party_topbar_my_room_icon)
                }
                ReqState.EMPTY -> {
                    if (it.data == true) {
                        dismissLoadingDialog()
                        openCreateRoomPage()
                    }
                }
                ReqState.FAIL -> {
                    if (it.data == true) {
                        dismissLoadingDialog()
                        if (!it.message.isNullOrEmpty()) {
                            showShort(it.message)
                        }
                    }
                }
                else -> {}
            }
        }
        // A null list is skipped. Each non-null list is committed, the login-cancel subscription
        // is made once, and the guide is tried after 500 ms so the grid has time to lay out.
        viewModel.recommendList.observe(viewLifecycleOwner) {
            it ?: return@observe
            recommendAdapter.commitData(it)
            subscribeLoginCancel()
            requireBinding().rvRecommend.postDelayed({
                tryShowGuide()
            }, 500)
        }
        // With the guide flag set, the game starts at once and is logged as game_guide; otherwise
        // the option dialog opens and it is logged as quick_play.
        viewModel.quickGame.observe(viewLifecycleOwner) {
            quickGameBean = it
            if (gameGuideEnabled) {
                startQuickGame()
                AppAnalytics.instance().trackClick(
                    "home_party_square",
                    "game_guide",
                    "",
                    null
                )
            } else {
                showQuickGameDialog()
                AppAnalytics.instance()
                    .trackClick("home_party_square", "quick_play", "", null)
            }
        }
        // Opens the matched room only if the match dialog is still showing, so a result after the
        // user closed it opens nothing; the guide flag is cleared in both cases.
        viewModel.matchGame.observe(viewLifecycleOwner) {
            if (matchDialog != null && matchDialog!!.isShowing) {
                matchDialog?.dismiss()
                DeeplinkRouter.open(
                    activity,
                    DeeplinkUtils.appendSource(it.deeplink, "voiceroom_quickstart_popup")
                )
            }
            gameGuideEnabled = false
        }
        // Same rule as matchGame: the failure toast appears only while the match dialog is
        // showing.
        viewModel.matchFailed.observe(viewLifecycleOwner) {
            if (matchDialog != null && matchDialog!!.isShowing) {
                matchDialog?.dismiss()
                showShort(ResourceUtils.getString(R.string.match_game_fail_message))
            }
            gameGuideEnabled = false
        }
        // A null or empty room list shows the tab container instead of the contact strip;
        // otherwise the strip is filled and a show event records which entry (mine_room or
        // create_new_room) it carries.
        viewModel.contactList.observe(viewLifecycleOwner) {
            if (it?.roomList == null || (it.roomList?.size ?: 0) <= 0) {
                requireBinding().lytTabContainer.visibility = View.VISIBLE
                requireBinding().lytContactContainer.visibility = View.GONE
            } else {
                requireBinding().lytTabContainer.visibility = View.GONE
                requireBinding().lytContactContainer.visibility = View.VISIBLE
                if (it.hasCreateRoom) {
                    AppAnalytics.instance().trackShow(
                        "home_party_square",
                        "mine_room",
                        null,
                        null
                    )
                } else {
                    AppAnalytics.instance().trackShow(
                        "home_party_square",
                        "create_new_room",
                        null,
                        null
                    )
                }
                requireBinding().tvContactTitle.text = it.title
                requireBinding().tvContactMore.text = it.entranceText
                requireBinding().tvContactMore.setOnClickListener(::onContactMoreClick)
                // Puts a header item built from the room image, description and level image at
                // index 0, so 3 contact rooms become 4 items with the header first.
                val items = mutableListOf<RoomContent>().apply {
                    addAll(it.roomList ?: emptyList())
                    add(0, RoomContent().apply {
                        profileImage = it.roomImage
                        descText = it.descText
                        modeIcon = it.roomLevelStepImg
                    })
                }
                contactAdapter.commitData(items.toList())
                // Scrolls back to the header after each update.
                requireBinding().rvContact.scrollToPosition(0)
            }
        }
    }

    /**
     * Reloads recommendations and page data, and posts TabChangedEvent with the current tab key so
     * the tab pages can refresh too.
     */
    override fun onRefresh() {
        viewModel.refreshRecommend()
        viewModel.loadData()
        RxBus.getDefault().post(TabChangedEvent(getCurrentTabKey()))
    }

    /**
     * verticalOffset is 0 only when fully expanded; pull-to-refresh is allowed only then, so the
     * gesture does not clash with collapsing the bar.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            requireBinding().refreshLayout.isEnabled = verticalOffset == 0
            appBarExpanded = verticalOffset == 0
        }

    /**
     * The null check keeps repeated recommendation updates from subscribing more than once.
     */
    fun subscribeLoginCancel() {
        if (loginCancelDisposable == null) {
            loginCancelDisposable = RxBus.getDefault().toObservable(LoginCancelEvent::class.java)
                .observeOn(RxSchedulers.main())
                .subscribe(::onLoginCancel)
            requireDisposeOnDestroyViewLifecycle(loginCancelDisposable)
        }
    }

    /**
     * Keeps retrying the game guide on resume for logged-in users until tryShowGuide has shown it.
     */
    override fun onResume() {
        super.onResume()
        if (UserManager.isLoggedIn() && !loginGuideShown) {
            tryShowGuide()
        }
    }

    /**
     * Pauses the recommendation helper before the base class stops the fragment.
     */
    override fun onStop() {
        recommendHelper?.pause()
        super.onStop()
    }

    /**
     * Event subscriptions are made here so they are tied to this view's lifecycle and disposed
     * with it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeEvents()
    }

    /**
     * Whenever the status bar reports visible, its height is applied as a top inset to the
     * statusBar view.
     */
    private fun applyStatusBarInset() {
        StatusBarHelper.observe(activity?.window, object : StatusBarCallback {
            override fun onStatusBarChanged(visible: Boolean, statusBarHeight: Int, navigationBarHeight: Int) {
                if (visible) {
                    requireBinding().statusBar.applyTopInset(statusBarHeight)
                }
            }
        })
    }

    /**
     * Reuses a binding made earlier, whether by init or by an earlier view, instead of inflating a
     * new one.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomePartySquareBinding {
        if (binding == null) {
            binding = HomePartySquareBinding.inflate(inflater, container, false)
        }
        return binding!!
    }

    /**
     * hasRecommend is true only for a non-empty recommendation list; the guide is posted so the
     * tab layout has been measured first.
     */
    private fun refreshTabGuide() {
            val hasRecommend = viewModel.recommendList.value?.isNotEmpty() == true
            requireBinding().tabLayout.post {
                GuideManager.showHomeGuide(activity, requireBinding().tabLayout, hasRecommend)
            }
        }

    /**
     * Tourists get the login guard and stop there. Otherwise an existing room opens at once; if
     * there is none, a loading dialog is shown and createRoom(true) runs, and the createRoomStatus
     * observer finishes the flow.
     */
    private fun enterMyRoom() {
        if (UserManager.isTourist()) {
            LoginGuard(context).show(true)
            return
        }
        // The first click event carries the tab key; the next one records which branch was taken.
        AppAnalytics.instance().trackClick(pageName, "mine_room", null, mapOf("tab" to getCurrentTabKey()))
        viewModel.getMyRoom()
            ?.also {
                AppAnalytics.instance().trackClick("home_party_square", "mine_room", null, null)
                openMyRoom(it)
            }
            ?: run {
                showLoadingDialog()
                viewModel.createRoom(true)
                AppAnalytics.instance().trackClick("home_party_square", "create_new_room", null, null)
            }
    }

    /**
     * Null when tabs are not loaded or the pager position has no tab.
     */
    private fun getCurrentTabKey() = tabPagerAdapter?.getTabs()?.getOrNull(requireBinding().viewPager.currentItem)?.key

    private fun getContactAdapter(): LegoAdapter {
        return contactAdapter
    }

    override fun getPageName(): String {
        return "home_party_square"
    }

    override fun getPageTitle3(): String {
        return "partyhomepage"
    }

    /**
     * isCloseVisibility is false in guide mode, so the guided match dialog gets no close control.
     */
    private fun createMatchDialog(activity: Context, isCloseVisibility: Boolean): AlertDialog {
        return MatchDialogFactory.createDialog(activity, isCloseVisibility)
    }

    /**
     * Contact links open with the "partyhomepage_friends" source; the second callback goes to
     * enterMyRoom.
     */
    private fun setupContactList() {
        contactComponent = RoomAdapter(
            { link ->
                DeeplinkRouter.open(context, DeeplinkUtils.appendSource(link, "partyhomepage_friends"))
            },
            { enterMyRoom() }
        )
        // Horizontal strip, read from the start.
        requireBinding().rvContact.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        getContactAdapter().register(contactComponent)
        requireBinding().rvContact.adapter = getContactAdapter()
    }

    /**
     * Every subscription delivers on the main thread and is disposed with the view. The two sticky
     * streams also deliver an event posted before subscribing, and their handlers remove it only
     * after acting on it.
     */
    private fun subscribeEvents() {
        requireDisposeOnDestroyViewLifecycle(
            RxBus.getDefault().toObservable(ContentLanguageEvent::class.java)
                .observeOn(RxSchedulers.main())
                .subscribe(::onContentLanguageChanged)
        )
        requireDisposeOnDestroyViewLifecycle(
            RxBus.getDefault().toObservableSticky(RoomInfoPopup::class.java)
                .observeOn(RxSchedulers.main())
                .subscribe(::onRoomSelected)
        )
        requireDisposeOnDestroyViewLifecycle(
            RxBus.getDefault().toObservable(RefreshStateEvent::class.java)
                .observeOn(RxSchedulers.main())
                .subscribe(::onRefreshStateEvent)
        )
        requireDisposeOnDestroyViewLifecycle(
            RxBus.getDefault().toObservable(RoomBgType::class.java)
                .observeOn(RxSchedulers.main())
                .subscribe(::onContactEvent)
        )
        requireDisposeOnDestroyViewLifecycle(
            RxBus.getDefault().toObservableSticky(GuideHelper::class.java)
                .observeOn(RxSchedulers.main())
                .subscribe(::onHistoryEvent)
        )
        requireDisposeOnDestroyViewLifecycle(
            UserManager.observeLogout()
                .observeOn(RxSchedulers.main())
                .subscribe(::onLogout)
        )
        requireDisposeOnDestroyViewLifecycle(
            UserManager.observeLogin()
                .observeOn(RxSchedulers.main())
                .subscribe(::onLoginEvent)
        )
        requireDisposeOnDestroyViewLifecycle(
            RxBus.getDefault().toObservable(RechargePresenter::class.java)
                .observeOn(RxSchedulers.main())
                .subscribe(::onRefreshEvent)
        )
        requireDisposeOnDestroyViewLifecycle(
            RxBus.getDefault().toObservable(DailyTaskEvent::class.java)
                .observeOn(RxSchedulers.main())
                .subscribe(::onDailyTaskEvent)
        )
        requireDisposeOnDestroyViewLifecycle(
            RxBus.getDefault().toObservable(UserRecallEvent::class.java)
                .observeOn(RxSchedulers.main())
                .subscribe(::onUserRecallEvent)
        )
        requireDisposeOnDestroyViewLifecycle(
            RxBus.getDefault().toObservable(FamilyRoomInteractionHolder::class.java)
                .observeOn(RxSchedulers.main())
                .subscribe(::onSquareRefreshEvent)
        )
        requireDisposeOnDestroyViewLifecycle(
            RxBus.getDefault().toObservable(MatchGameViewModel::class.java)
                .observeOn(RxSchedulers.main())
                .subscribe(::onQuickStartEvent)
        )
    }

    /**
     * After login, reloads room info and data, and shows quick start when the config enables it.
     */
    private fun onLoginEvent(it: LoginEvent) {
        viewModel.loadRoomInfo()
        viewModel.loadData()
        val config = viewModel.tabConfig.value
        if (config != null && config.showQuickStart) {
            requireBinding().squareQuickStartView.show()
        }
    }

    /**
     * Setting the field to null lets the next showLoadingDialog create a fresh dialog.
     */
    private fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * resetAppBar expands the bar and runs onRefresh; the spinner is then turned on here, because
     * the refresh listener alone does not show it.
     */
    private fun onRefreshEvent(it: RechargePresenter) {
        resetAppBar()
        requireBinding().refreshLayout.isRefreshing = true
    }

    /**
     * Skipped while the fragment is hidden; otherwise the guide popup is anchored to the task
     * button.
     */
    private fun onDailyTaskEvent(it: DailyTaskEvent) {
        if (isHidden) return
        taskPopup = DailyTaskGuidePopup(context!!, pageName)
        taskPopup?.showAt(requireBinding().ivTask, ResourceUtils.getString(R.string.task_enter_guide_info))
    }

    /**
     * The flag and URL are stored so onVisibleChanged can show the bar again on later visits;
     * without a URL only the flag is stored.
     */
    private fun onUserRecallEvent(it: UserRecallEvent) {
        if (AppConfig.isDebug()) {
            showShort("收到老用户召回弹窗推送")
        }
        AppPrefs.setRecallBarShown(true)
        it.url?.let {
            AppPrefs.setRecallUrl(it)
            UserRecallBarManager.showOnMainActivity(it)
        }
    }

    private fun onSquareRefreshEvent(it: FamilyRoomInteractionHolder) {
        viewModel.refreshRecommend()
    }

    private fun onQuickStartEvent(it: MatchGameViewModel) {
        quickStart()
    }

    private fun onContentLanguageChanged(it: ContentLanguageEvent) {
        resetAppBar()
    }

    /**
     * Only while added: switches to the requested tab, consumes the sticky request, then re-posts
     * its key and extra as a sticky RoomSelectedEvent for whichever subscriber reads it.
     */
    private fun onRoomSelected(event: RoomInfoPopup) {
        if (isAdded) {
            selectTabByKey(event.tabKey)
            RxBus.getDefault().removeStickyEvent(RoomInfoPopup::class.java)
            RxBus.getDefault().postSticky(RoomSelectedEvent(event.tabKey, event.extra))
        }
    }

    /**
     * Mirrors the refreshing state posted from elsewhere onto the spinner.
     */
    private fun onRefreshStateEvent(event: RefreshStateEvent) {
        if (isAdded) {
            requireBinding().refreshLayout.isRefreshing = event.isRefreshing()
        }
    }

    /**
     * The key is stored even when no tabs are loaded yet, so the next tab config selects it; among
     * loaded tabs the first match is chosen.
     */
    private fun selectTabByKey(key: String?) {
        if (key.isNullOrEmpty()) return
        selectedTabKey = key
        val tabCount = tabPagerAdapter?.count ?: 0
        if (tabCount > 0) {
            tabPagerAdapter?.getTabs()?.forEachIndexed { index, bean ->
                if (bean.key == selectedTabKey) {
                    requireBinding().viewPager.setCurrentItem(index)
                    return
                }
            }
        }
    }

    /**
     * Opens the contact activity at the tab named by the event, for example "history" or "friend"
     * posted from this fragment's own buttons.
     */
    private fun onContactEvent(event: RoomBgType) {
        if (isAdded) {
            openContactPage(event.getTab())
        }
    }

    private fun openContactPage(openId: String?) {
        val parent = activity ?: return
        HomePartySquareContactActivity.start(parent, openId)
    }

    /**
     * The dot appears at most once: the stored flag is set as soon as it is shown, and the sticky
     * event is consumed only in that case.
     */
    private fun onHistoryEvent(it: GuideHelper) {
        if (requireBinding().ivHistory.visibility == View.VISIBLE) {
            if (!AppPrefs.isHistoryPointShown()) {
                requireBinding().vHistoryPoint.visibility = View.VISIBLE
                AppPrefs.setHistoryPointShown(true)
                RxBus.getDefault().removeStickyEvent(GuideHelper::class.java)
            }
        }
    }

    /**
     * Clears the cached room, switches the icon to create-room and hides quick start.
     */
    private fun onLogout(it: LogoutEvent) {
        viewModel.setMyRoom(null)
        requireBinding().ivMyRoom.setImageResource(R.drawable.ic_party_topbar_create_room_icon)
        requireBinding().squareQuickStartView.hide()
    }

    /**
     * A cancelled login from elsewhere retries the game guide.
     */
    private fun onLoginCancel(it: LoginCancelEvent) {
        tryShowGuide()
    }

    /**
     * Routes to the fixed my-room link, and only when a context is available.
     */
    private fun openMyRoom(bean: RoomBean) {
        context?.let {
            DeeplinkRouter.route(it, DeepLinks.getMyRoomUrl())
        }
    }

    private fun openCreateRoomPage() {
        DeeplinkRouter.open(context, DeepLinks.getPartiesCreateUrl())
    }
    /**
     * The float guide on the my-room entry runs only while the tab container is visible, and the
     * tab guide follows in its callback.
     */
    private fun showQuickStartTip() {
        if (requireBinding().lytTabContainer.visibility == View.VISIBLE) {
            GuideManager.showFloatGuide(activity, requireBinding().llMyRoom) {
                refreshTabGuide()
            }
        }
    }

    /**
     * The check runs at once, but the guide is posted and shown only if the fragment is still
     * visible when it runs; only then is loginGuideShown set.
     */
    private fun tryShowGuide() {
        if (!GameGuideManager.shouldShow()) return
        requireBinding().rvRecommend.post {
            if (isVisible) {
                loginGuideShown = true
                GameGuideManager.show(activity)
            }
        }
    }

    /**
     * Posts "friend", which onContactEvent turns into the contact activity on that tab.
     */
    private fun onContactMoreClick(v: View) {
        AppAnalytics.instance().trackClick("home_party_square", "more", null, null)
        RxBus.getDefault().post(RoomBgType("friend"))
    }

    /**
     * Three cases: a required login shows the guard; no cached config fetches one, and the
     * quickGame observer continues the flow; otherwise the option dialog opens at once.
     */
    private fun quickStart() {
        if (UserManager.isLoginRequired()) {
            LoginGuard(context).show(true).disposeWhenDone()
        } else if (quickGameBean == null) {
            viewModel.fetchQuickGame()
        } else {
            showQuickGameDialog()
            AppAnalytics.instance().trackClick("home_party_square", if (gameGuideEnabled) "game_guide" else "quick_play", "", null)
        }
    }

    /**
     * Guide mode always uses option 0; otherwise the option index saved in prefs is used. The
     * refresh time is recorded before the request.
     */
    private fun startQuickGame() {
        activity?.let { matchDialog = createMatchDialog(it, !gameGuideEnabled) }
        viewModel.setLastRefreshTime(System.currentTimeMillis())

        if (gameGuideEnabled) {
            quickGameBean?.options?.get(0)?.let {
                viewModel.startQuickGame(it)
            }
        } else {
            quickGameBean?.options?.get(AppPrefs.getQuickGameOptionIndex())?.let {
                viewModel.startQuickGame(it)
            }
        }
    }

    /**
     * Any dismissal of the option dialog starts the game with the option chosen at that moment.
     */
    private fun showQuickGameDialog() {
        activity?.let {
            QuickGameDialog(it).apply {
                setData(quickGameBean)
                setOnDismissListener(object : QuickGameDialog.DismissListener {
                    override fun onDismiss(dialog: DialogInterface) {
                        startQuickGame()
                    }
                })
                AppAnalytics.instance()
                    .trackShow("quick_play", null, "", null)
            }
        }
    }

    /**
     * Non-cancelable, so only dismissLoadingDialog, driven by createRoomStatus, can close it.
     */
    private fun showLoadingDialog() {
        loadingDialog = LoadingDialog(activity)
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    /**
     * Expands the app bar so pull-to-refresh is enabled again, then reloads everything through
     * onRefresh.
     */
    private fun resetAppBar() {
            requireBinding().appBar.setExpanded(true)
            onRefresh()
        }

        /**
         * Where tourist mode is disabled or the region is blocked, the task page opens directly;
         * otherwise it opens only after the login guard reports true. Both analytics events are
         * logged on every click.
         */
        private object DailyTaskClickHandler : () -> Unit {
            override fun invoke() {
                if (AppConfig.isTouristDisabled() || AppConfig.isBlockedRegion()) {
                    DeeplinkRouter.open(
                        ActivityTracker.instance().currentActivity(),
                        DeepLinks.getTaskPathUrl()
                    )
                } else {
                    LoginGuard(ActivityTracker.instance().currentActivity()).show(false).subscribe { authorized ->
                        if (authorized == true) {
                            DeeplinkRouter.open(
                                ActivityTracker.instance().currentActivity(),
                                DeepLinks.getTaskPathUrl()
                            )
                        }
                    }
                }
                AppAnalytics.instance().trackClick("party", "daily_task", null, null)
                AnalyticsTracker.trackEvent("common_dailytask_click", AnalyticsTracker.AnalyticsEventBuilder().put("source", "partyhome"))
            }
        }

}
