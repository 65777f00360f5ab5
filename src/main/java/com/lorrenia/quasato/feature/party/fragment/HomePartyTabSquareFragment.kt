/*
 * Drives the party home "square" page: a tab pager built from a server tab config, a
 * pull-to-refresh header, a row of friends' rooms or a together-play strip, and a grid of quick
 * entries that start matches, games or deep links. View models load data, and the observers in
 * observeViewModels turn each LiveData update into view visibility changes and adapter
 * submissions. RxBus and login events, subscribed in onViewCreated, call back into the same
 * loaders and into tab selection. Quick-entry guide bubbles are scheduled after data or visibility
 * changes, and only appear while the page is resumed and no other guide is showing.
 */
package com.lorrenia.quasato.feature.party.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.quavarex.lego.LegoAdapter
import com.therouter.TheRouter
import com.lorrenia.baserecord.manager.RecordResourceManager
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import androidx.core.view.doOnLayout
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.party.R
import com.lorrenia.quasato.feature.party.bean.QuickGameBean
import com.lorrenia.quasato.feature.party.bean.QuickGameInfo
import com.lorrenia.quasato.feature.party.component.HomePartyTabSquareQuickComponent
import com.lorrenia.quasato.feature.party.fragment.ui.GameDownloadDialogFragment
import com.lorrenia.quasato.feature.party.util.UserRecallBarManager
import com.lorrenia.quasato.feature.party.viewmodel.HomePartySquareViewModel
import com.lorrenia.quasato.general.contentlanguage.ContentLanguageChangedEvent
import com.lorrenia.quasato.ktv.bean.square.HomePartySquareFastEntryBean
import com.lorrenia.quasato.ktv.bean.square.RoomContent
import com.lorrenia.quasato.online.RefreshableTab
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.component.MainHomeRoomSocialEntryComponent
import com.lorrenia.quasato.online.component.MainHomeSocialCreateEntryComponent
import com.lorrenia.quasato.online.component.MainHomeSocialMoreEntryComponent
import com.lorrenia.quasato.online.component.PartySquareRoomSocialEntryComponent
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.viewmodel.PartySocialViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import crash.CrashReporter
import dialog.MatchingDialogHelper
import event.PartyRefreshStateEvent
import event.PartySubTabSelectEvent
import event.PartyTabRefreshEvent
import event.PlayGamesEvent
import game.GameResourceManager
import guide.GuideState
import io.reactivex.android.schedulers.AndroidSchedulers
import live.LiveRouter
import loading.LoadingDialog
import login.LoginHelper
import monitor.PartyHomeMonitor
import pager.HomePartyTabPagerAdapter
import partyevent.PartyPageEvent
import quickentry.QuickEntryGuide
import quickentry.QuickEntryReporter
import quickgame.QuickGameDialog
import recall.UserRecallEvent
import reddot.PartyBadgeManager
import router.DeeplinkUtils
import router.RouteUrls
import router.Router
import rxbus.RxBus
import settings.AppSettings
import tabevent.PartyTabSelectEvent
import trace.PageTracer
import viewbinding.FragmentHomePartySquareBinding

/**
 * Fragment for the party square page; it also serves as the swipe-refresh listener, the app bar
 * offset listener and a RefreshableTab, so the parent can trigger a refresh.
 */
class HomePartyTabSquareFragment(layoutInflater: LayoutInflater? = null) :
    BaseFragment<FragmentHomePartySquareBinding>(),
    SwipeRefreshLayout.OnRefreshListener,
    AppBarLayout.OnOffsetChangedListener,
    RefreshableTab {
    /**
     * Both view models are obtained with this fragment as owner, so they are scoped to the
     * fragment and survive view recreation.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(HomePartySquareViewModel::class.java) }
    private val socialViewModel by lazy { ViewModelProvider(this).get(PartySocialViewModel::class.java) }
    /**
     * The three adapters are fields, so they outlive each view instance; onDestroyView detaches
     * them from the RecyclerViews.
     */
    private val roomAdapter by lazy { LegoAdapter() }
    private val togetherAdapter by lazy { LegoAdapter() }
    private val quickEntryAdapter by lazy { LegoAdapter() }

    private var pagerAdapter: HomePartyTabPagerAdapter? = null
    private var atTop = false
    private var loadingDialog: LoadingDialog? = null
    private var matchingDialog: AlertDialog? = null
    /**
     * Key of the sub-tab the pager should show; selectTab sets it, and the tab config observer
     * falls back to the config's default tab only while it is empty.
     */
    private var currentTab: String? = null
    /**
     * Cached quick-game options; when this is set, onPlayGamesClick opens the options dialog
     * directly instead of reloading them.
     */
    private var quickGame: QuickGameBean? = null
    /**
     * Set each time the page becomes visible; onInvisible subtracts it from the current time to
     * add up the stay time.
     */
    private var visibleStartTime: Long = 0
    /**
     * Starts true, goes false in onInvisible and true again in onVisibilityChanged; guide display
     * checks it so bubbles never open on a hidden page.
     */
    private var resumed = true
    /**
     * Lazy, so the "parent_tab" argument is read on first use, after Factory.create has set the
     * arguments.
     */
    private val parentTab: String by lazy { readParentTab() }
    /**
     * Binding inflated in advance when a LayoutInflater is passed to the constructor;
     * createBinding hands it out instead of inflating again.
     */
    private var preparedBinding: FragmentHomePartySquareBinding? = null

    init {
        if (layoutInflater != null) {
            // Inflated without a parent, so layout params come from the layout root alone.
            preparedBinding = FragmentHomePartySquareBinding.inflate(layoutInflater)
        }
    }

    override fun getPageName(): String = "home_party_square"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomePartySquareBinding {
        // Inflates only when no binding was prepared in the constructor, and then keeps the result
        // for later calls.
        if (preparedBinding == null) {
            preparedBinding = FragmentHomePartySquareBinding.inflate(inflater, container, false)
        }
        return preparedBinding!!
    }

    override fun eventPageName(): String {
        return "partyhomepage"
    }

    /**
     * On leaving the page, the "party" trace is closed and the record resource manager is asked to
     * prepare.
     */
    override fun onPageLeave() {
        super.onPageLeave()
        PageTracer.finish("party")
        RecordResourceManager.getInstance().prepare()
    }

    private fun onPartyEvent(event: PartyPageEvent) {
        // Only event type 5 is handled; it schedules a guide check with the short 200 ms delay.
        if (event.type == 5) {
            refreshQuickEntries(true)
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        setupRecyclers()
        setupQuickEntry()
        val b = getBinding()
        // Tapping the warning message shown on a failed config load retries the load.
        b.contentContainer.setWarningClickListener { viewModel.loadConfig() }
        b.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // With no tab at the position, key.toString() on the null key sends the string
                // "null" as main_tab.
                val tab = pagerAdapter?.tabs?.getOrNull(position)
                AnalyticsTracker2.track(
                    "partyhomepage_square_maintab_click",
                    AnalyticsTracker2.Params().put("main_tab", tab?.key.toString()),
                )
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        b.swipeRefreshLayout.apply {
            // The second offset value is the end of the spinner's pull distance, and the first is
            // its start.
            setColorSchemeResources(ViewR.color.b)
            setProgressViewOffset(false, resources.getDimensionPixelSize(ViewR.dimen.h), resources.getDimensionPixelSize(ViewR.dimen.g))
            setOnRefreshListener(this@HomePartyTabSquareFragment)
        }
        // Lets onOffsetChanged enable pull-to-refresh only while the app bar is fully expanded.
        b.appBarLayout.addOnOffsetChangedListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bus subscriptions are made here, before onViewReady work may trigger events, and they
        // run on the main thread.
        subscribeEvents()
    }

    override fun onInvisible() {
        super.onInvisible()
        resumed = false
        // Example: visible at 10,000 ms and hidden at 13,500 ms adds 3,500 ms to the stored "ktv"
        // stay time.
        val duration = System.currentTimeMillis() - visibleStartTime
        UserStore.setPageStayTime("ktv", UserStore.getPageStayTime("ktv") + duration)
    }

    /**
     * The first visibility loads the tab config, contacts and fast entries and clears the badge;
     * later visibilities reload contacts only. Each visibility then checks the recall bar and the
     * gateway connection, and schedules a guide check.
     */
    override fun onVisibilityChanged(firstVisible: Boolean) {
        super.onVisibilityChanged(firstVisible)
        visibleStartTime = System.currentTimeMillis()
        if (firstVisible) {
            viewModel.loadConfig()
            socialViewModel.loadContacts(0, "partytab_rec")
            viewModel.loadFastEntry()
            PartyBadgeManager.update(false, 0)
        } else {
            socialViewModel.loadContacts(0, "partytab_rec")
        }
        if (UserManager.isLogin()) {
            // The recall bar needs a login, the recall flag and non-empty recall data;
            // UserRecallEvent stores both settings.
            if (AppSettings.isUserRecall() && !TextUtils.isEmpty(AppSettings.getUserRecallData())) {
                UserRecallBarManager.show(AppSettings.getUserRecallData(), getPageName())
            }
        }
        SMGatewayManager.checkConnection()
        // Set before refreshQuickEntries so that the delayed guide check sees the page as resumed.
        resumed = true
        refreshQuickEntries(true)
    }

    override fun onDestroyView() {
        // Adapters are fragment fields while the views are rebuilt; clearing them before super
        // detaches the old RecyclerViews from adapters that stay alive.
        getBinding().rvContact.adapter = null
        getBinding().rvQuickEntry.adapter = null
        getBinding().rvTogetherPlay.adapter = null
        super.onDestroyView()
    }

    private fun subscribeEvents() {
        addDisposable(
            RxBus.getDefault().toObservable(ContentLanguageChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A content language change expands the app bar and reloads the lists, like a
                    // manual refresh.
                    refreshAll()
                },
        )

        addDisposable(
            RxBus.getDefault().toObservableSticky(PartyTabSelectEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (isAdded) {
                        selectTab(it.tab)
                        // The sticky event is removed once applied so that later subscribers do
                        // not select the tab again. The sub-tab part is re-posted as its own
                        // sticky event for the pager's child pages, which may subscribe later.
                        RxBus.getDefault().removeStickyEvent(PartyTabSelectEvent::class.java)
                        RxBus.getDefault().postSticky(PartySubTabSelectEvent(it.tab, it.subTab))
                    }
                },
        )

        addDisposable(
            RxBus.getDefault().toObservable(PartyRefreshStateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Several instances can exist under different parent tabs; only the one whose
                    // parentTab matches changes its spinner.
                    if (isAdded && it.parentTab == parentTab) {
                        getBinding().swipeRefreshLayout.setRefreshing(it.refreshing)
                    }
                },
        )

        addDisposable(
            UserManager.observeLogout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    viewModel.onLoginStateChanged(false)
                },
        )
        addDisposable(
            UserManager.observeLogin()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // After login, user state, contacts and fast entries are reloaded, because
                    // guest and member content may differ.
                    viewModel.refreshUserState()
                    socialViewModel.loadContacts(0, "partytab_rec")
                    viewModel.loadFastEntry()
                },
        )

        addDisposable(
            RxBus.getDefault().toObservable(UserRecallEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The recall flag is set even when the event carries no data; the bar is shown
                    // and the data stored only when data is present.
                    AppSettings.setUserRecall(true)
                    it.data?.let { data ->
                        AppSettings.setUserRecallData(data)
                        UserRecallBarManager.show(data, getPageName())
                    }
                },
        )

        addDisposable(
            RxBus.getDefault().toObservable(PlayGamesEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Runs the same guest/load/show flow as the play_games quick entry.
                    this@HomePartyTabSquareFragment.onPlayGamesClick()
                },
        )

        addDisposable(
            RxBus.getDefault().toObservable(PartyPageEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onPartyEvent(it) },
        )
    }

    override fun observeViewModels() {
        super.observeViewModels()
        viewModel.tabConfig.observe(viewLifecycleOwner) { config ->
            if (config != null) {
                // Tabs with a null or empty key are dropped; if any were dropped, the list sizes
                // differ and a crash report is sent. When list is null both sizes are null, so
                // nothing is reported.
                val tabs = config.list?.filter { !it.key.isNullOrEmpty() }
                if (config.list?.size != tabs?.size) {
                    CrashReporter.report(Exception("party_home_tab_data_error"))
                }
                if (currentTab.isNullOrEmpty()) {
                    currentTab = config.defaultTab
                }
                // The last tab whose key matches the current tab is selected
                var selectedIndex = 0
                if (!currentTab.isNullOrEmpty() && tabs != null) {
                    tabs.forEachIndexed { index, tab ->
                        if (tab.key == currentTab) {
                            selectedIndex = index
                        }
                    }
                }
                // The pager adapter is built once, with the first selected index and "ktv"; later
                // configs only replace its tabs.
                if (pagerAdapter == null) {
                    pagerAdapter = HomePartyTabPagerAdapter(childFragmentManager, selectedIndex, "ktv").apply {
                        setEmbedded(true)
                    }
                    getBinding().viewPager.adapter = pagerAdapter
                    getBinding().tabLayout.setViewPager(getBinding().viewPager)
                }
                val size = tabs?.size ?: 0
                // Keeps every page alive: 4 tabs give a limit of 3, while 0 or 1 tabs give the
                // minimum of 1.
                getBinding().viewPager.offscreenPageLimit = if (size > 1) size - 1 else 1
                pagerAdapter?.setTabs(tabs)
                getBinding().tabLayout.notifyDataSetChanged()
                // Jumps without animation so a config refresh does not visibly scroll across tabs.
                getBinding().viewPager.setCurrentItem(selectedIndex, false)
            }
        }
        viewModel.configStatus.observe(viewLifecycleOwner) { state ->
            if (getBinding().swipeRefreshLayout.visibility == View.VISIBLE) {
                return@observe
            }
            when (state) {
                // State 0 shows loading, 1 reveals the content, 2 shows a warning that can be
                // tapped to retry.
                0 -> {
                    getBinding().contentContainer.visibility = View.VISIBLE
                    getBinding().contentContainer.showLoadingIfHidden()
                }
                1 -> {
                    getBinding().contentContainer.visibility = View.GONE
                    getBinding().swipeRefreshLayout.visibility = View.VISIBLE
                }
                2 -> {
                    getBinding().contentContainer.visibility = View.VISIBLE
                    getBinding().contentContainer.showWarningMessage(ResourceUtils.getString(ResourceR.string.ML))
                }
            }
            PartyHomeMonitor.onPageState(state)
        }
        viewModel.myRoomStatus.observe(viewLifecycleOwner) {
            when (it.state) {
                ReqState.SUCCESS -> {
                    // Each branch acts only when data is true; a null data value counts as false,
                    // so the loading dialog then stays up.
                    if ((it.data ?: false) == true) {
                        hideLoadingDialog()
                        // On success, the room creation page opens only when the view model says a
                        // room should be created.
                        if (viewModel.shouldCreateRoom()) {
                            openRoomCreation()
                        }
                    }
                }
                ReqState.EMPTY -> {
                    if ((it.data ?: false) == true) {
                        hideLoadingDialog()
                        openGameCenter()
                    }
                }
                ReqState.FAIL -> {
                    if ((it.data ?: false) == true) {
                        hideLoadingDialog()
                        if (!it.message.isNullOrEmpty()) {
                            ToastUtils.show(it.message)
                        }
                    }
                }
                else -> {
                }
            }
        }
        // Each new quick-game bean is cached and the options dialog is built at once; this is how
        // a load started by onPlayGamesClick gets its dialog.
        viewModel.quickGame.observe(viewLifecycleOwner) { bean ->
            quickGame = bean
            showGameOptions()
        }
        viewModel.matchGame.observe(viewLifecycleOwner) { bean ->
            if (matchingDialog?.isShowing == true) {
                matchingDialog?.dismiss()
                Router.open(activity, DeeplinkUtils.appendSource(bean.deeplink, "Shortcut"))
            }
        }
        viewModel.toastMessageData.observe(viewLifecycleOwner) {
            // Same check as the match result: the failure toast appears only while the matching
            // dialog is open.
            if (matchingDialog?.isShowing == true) {
                matchingDialog?.dismiss()
                ToastUtils.show(ResourceUtils.getString(ResourceR.string.NH))
            }
        }
        socialViewModel.getContactData().observe(viewLifecycleOwner) { bean ->
            if (UserStore.isTogetherPlayEnabled()) {
                getBinding().rlContact.visibility = View.GONE
                getBinding().clQuickEntry.visibility = View.GONE
                getBinding().rvTogetherPlay.visibility = View.VISIBLE
                val items = ArrayList<Any>()
                // The create entry always comes first, even when bean is null, so the strip is
                // never empty.
                items.add(MainHomeSocialCreateEntryComponent.CreateEntryModel("create_ket", bean?.createDesc, bean?.roomImage))
                if (bean != null) {
                    val roomList = bean.roomList
                    if (roomList != null) {
                        val rooms = roomList.map { MainHomeRoomSocialEntryComponent.RoomEntryModel(it) }
                        items.addAll(rooms)
                        // "More" is appended when the room count reaches roomMax, or 8 when
                        // roomMax is null. Example: 8 rooms with no roomMax give 10 items, and 5
                        // rooms give 6.
                        if (rooms.size >= (bean.roomMax ?: 8)) {
                            items.add(MainHomeSocialMoreEntryComponent.MoreEntryModel())
                        }
                    }
                }
                togetherAdapter.submitItems(items)
                getBinding().rvTogetherPlay.scrollToPosition(0)
            } else {
                getBinding().clQuickEntry.visibility = View.VISIBLE
                getBinding().rvTogetherPlay.visibility = View.GONE
                // In the classic layout, a null or empty room list hides the contact row entirely.
                if (bean?.roomList.isEmptyOrNull()) {
                    getBinding().rlContact.visibility = View.GONE
                } else {
                    val b = getBinding()
                    b.rlContact.visibility = View.VISIBLE
                    b.tvContactTitle.text = bean?.title
                    b.tvContactMore.text = bean?.entranceText
                    // The click listener is set again on every update; the debounced click opens
                    // the friend room list.
                    b.tvContactMore.setOnDebouncedClick {
                        openSocialRoomList()
                    }
                    roomAdapter.submitItems(bean?.roomList)
                    getBinding().rvContact.scrollToPosition(0)
                }
            }
        }
        viewModel.fastEntry.observe(viewLifecycleOwner) { resp ->
            if (resp != null && !resp.fastList.isEmptyOrNull()) {
                getBinding().rlQuickEntry.visibility = View.VISIBLE
                getBinding().tvQuickEntryTitle.text = resp.modelName
                // The red dot on the my-room icon shows until onRoomEntryTapped records it as
                // seen.
                getBinding().vQuickEntryRoomDot.visibility = if (!AppSettings.isQuickEntryRoomDotShown()) View.VISIBLE else View.GONE
                // Glide is used only while the context is alive, so a late update on a detached
                // fragment skips the image load.
                val requestManager = if (!context.isContextAlive()) null else Glide.with(this)
                requestManager?.load(resp.myRoomIconUrl)
                    ?.placeholder(R.drawable.g)
                    ?.into(getBinding().ivQuickEntryRoom)
                quickEntryAdapter.submitItems(resp.fastList)
                getBinding().rvQuickEntry.scrollToPosition(0)
                // Uses the default 800 ms delay, which gives the new grid items time to lay out
                // before a guide looks for their views.
                refreshQuickEntries()
            } else {
                getBinding().rlQuickEntry.visibility = View.GONE
            }
        }
        // Only LOADING opens the loading dialog; SUCCESS and FAIL close it, and FAIL also shows a
        // non-empty message.
        viewModel.quickMatchStatus.observe(viewLifecycleOwner) {
            if (it != null) {
                when (it.state) {
                    ReqState.SUCCESS -> {
                        hideLoadingDialog()
                    }
                    ReqState.FAIL -> {
                        hideLoadingDialog()
                        if (!it.message.isNullOrEmpty()) {
                            ToastUtils.show(it.message)
                        }
                    }
                    ReqState.LOADING -> {
                        showLoadingDialog()
                    }
                    else -> {
                    }
                }
            }
        }
        viewModel.deepLink.observe(viewLifecycleOwner) {
            Router.open(context, DeeplinkUtils.appendSource(it, "Shortcut"))
        }
    }

    /**
     * Refresh from the parent tab: expand, reload and show the spinner at once. The spinner is
     * then driven by PartyRefreshStateEvent.
     */
    override fun onRefreshRequested() {
        refreshAll()
        getBinding().swipeRefreshLayout.setRefreshing(true)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // Pull-to-refresh works only at offset 0; a collapsed app bar would otherwise make the
        // swipe gesture compete with scrolling.
        getBinding().swipeRefreshLayout.setEnabled(offset == 0)
        atTop = offset == 0
    }

    override fun onRefresh() {
        socialViewModel.loadContacts(0, "partytab_rec")
        viewModel.loadFastEntry()
        // Besides reloading its own lists, it tells the current sub-tab page (by key and parent
        // tab) to refresh.
        RxBus.getDefault().post(PartyTabRefreshEvent(getCurrentTabKey(), parentTab))
    }

    private fun selectTab(tabKey: String?) {
        if (tabKey.isNullOrEmpty()) {
            return
        }
        // Stored even before the pager has tabs, so the tab config observer can select it later.
        currentTab = tabKey
        if ((pagerAdapter?.count ?: 0) > 0) {
            // Stops at the first tab with a matching key and switches to it with the default
            // animation.
            pagerAdapter?.tabs?.forEachIndexed { index, bean ->
                if (bean.key == currentTab) {
                    getBinding().viewPager.setCurrentItem(index)
                    return
                }
            }
        }
    }

    private fun getCurrentTabKey(): String? {
        // Null when the pager has no adapter yet or the current item has no tab.
        return pagerAdapter?.tabs?.getOrNull(getBinding().viewPager.currentItem)?.key
    }

    private fun showLoadingDialog() {
        // A new non-cancelable dialog is created each time, so the user cannot close it while a
        // quick match request runs.
        loadingDialog = LoadingDialog(requireActivity()).apply {
            setCancelable(false)
        }
        loadingDialog?.show()
    }

    private fun hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    private fun refreshAll() {
        getBinding().appBarLayout.setExpanded(true)
        onRefresh()
    }

    private fun onPlayGamesClick() {
        when {
            // Guests get the login prompt; logged-in users without cached options trigger a load,
            // whose observer then builds the dialog.
            UserManager.isGuest() -> LoginHelper(context).show(true).subscribe()
            quickGame == null -> viewModel.loadQuickGame()
            else -> showGameOptions()
        }
    }

    private fun showGameOptions() {
        activity?.let {
            QuickGameDialog(it).apply {
                setQuickGame(quickGame)
                setOnConfirmListener(object : QuickGameDialog.OnConfirmListener {
                    override fun onConfirm(dialog: DialogInterface) {
                        // The option is picked by the index saved in settings; an out-of-range
                        // index gives null.
                        val game = quickGame?.options?.getOrNull(AppSettings.getSelectedGameIndex())
                        // Mode type 1 is matched by key on the server side; any other option, or
                        // null, goes through the game readiness and download path.
                        if (game != null && game.modeType == 1) {
                            viewModel.quickMatch(game.key)
                        } else {
                            handleQuickGame(game)
                        }
                    }
                })
            }
        }
    }

    private fun handleFastEntry(item: HomePartySquareFastEntryBean) {
        // Fixed mode keys are handled first; any other key falls back to its modeType: 1 quick
        // match, 2 game, anything else opens its deep link if present.
        when (item.modeKey) {
            "werewolf", "ludo", "3d_grab_mic", "billiards" -> {
                val info = QuickGameInfo().also {
                    it.gameName = item.gameName
                    it.subRoomMode = item.subRoomMode
                    // The key is set only for the named game modes; the modeType 2 branch below
                    // fills in name and sub-room mode only.
                    it.key = item.modeKey
                }
                checkAndRouteGame(info)
            }
            "chat", "draft_stage", "magic_stage" -> {
                viewModel.quickMatch(item.modeKey)
            }
            "heartbeat_chorus" -> {
                Router.open(context, DeeplinkUtils.appendSource(item.deeplink, "Shortcut"))
            }
            "play_games" -> {
                onPlayGamesClick()
            }
            else -> {
                when (item.modeType) {
                    1 -> viewModel.quickMatch(item.modeKey)
                    2 -> {
                        val info = QuickGameInfo().also {
                            it.gameName = item.gameName
                            it.subRoomMode = item.subRoomMode
                        }
                        checkAndRouteGame(info)
                    }
                    else -> {
                        item.deeplink?.let {
                            Router.open(context, DeeplinkUtils.appendSource(it, "Shortcut"))
                        }
                    }
                }
            }
        }
    }

    private fun onRoomEntryTapped() {
        // Marks the dot as seen before working out visibility again, so the dot is hidden from
        // this tap on.
        AppSettings.setQuickEntryRoomDotShown(true)
        getBinding().vQuickEntryRoomDot.visibility = if (!AppSettings.isQuickEntryRoomDotShown()) View.VISIBLE else View.GONE
        startOrLogin()
    }

    private fun startOrLogin() {
        // Guests are sent to login, and the room creation page is not opened.
        if (UserManager.isGuest()) {
            LoginHelper(context).show(true).subscribe()
            return
        }
        openRoomCreation()
    }

    private fun openRoomCreation() {
        context?.let {
            Router.route(it, RouteUrls.roomCreationUrl())
        }
    }

    private fun onRoomClicked(roomContent: RoomContent?) {
        val liveData = roomContent?.liveData
        // Checked after reading liveData so that a detached fragment does not navigate at all.
        if (context == null) {
            return
        }
        when (liveData) {
            // Without live data, the room's deep link is opened with the friends source; otherwise
            // the live room is entered directly.
            null -> {
                Router.open(context, DeeplinkUtils.appendSource(roomContent?.deepLink, "partyhomepage_friends_partytab"))
            }
            else -> {
                LiveRouter.jumpToLive(
                    requireContext(),
                    liveData,
                    "partyhomepage_friends_partytab",
                    "partyhomepage_friends_partytab",
                )
            }
        }
    }

    private fun onMoreClicked() {
        AnalyticsTracker2.track("live_liverecommendpage_morebtn_click", AnalyticsTracker2.Params().put("more_type", "partytab"))
        openSocialRoomList()
    }

    private fun openSocialRoomList() {
        // Opens the routed social relation room list filtered to friends, then sends the "more"
        // click event.
        TheRouter.build("sm://social_relation_room")
            .fillParams { it.putString("social_type", "friend") }
            .navigation(context)
        AnalyticsTracker2.track("live_liverecommendpage_morebtn_click", AnalyticsTracker2.Params().put("more_type", "partytab"))
    }

    private fun openGameCenter() {
        Router.open(context, RouteUrls.gameCenterUrl())
    }

    private fun setupRecyclers() {
        roomAdapter.addComponent(
            PartySquareRoomSocialEntryComponent({
                onRoomClicked(it)
            }, "party_tab"),
        )
        getBinding().rvContact.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = roomAdapter
        }

        // One component per model type placed in the together-play strip: rooms, the create entry
        // and the more entry.
        togetherAdapter.apply {
            addComponent(MainHomeRoomSocialEntryComponent({
                onRoomClicked(it)
            }, "party_tab"))
            addComponent(MainHomeSocialCreateEntryComponent({ onRoomEntryTapped() }))
            addComponent(MainHomeSocialMoreEntryComponent({ onMoreClicked() }))
        }

        getBinding().rvTogetherPlay.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = togetherAdapter
        }
    }

    private fun setupQuickEntry() {
        quickEntryAdapter.addComponent(HomePartyTabSquareQuickComponent(object : HomePartyTabSquareQuickComponent.ItemClickListener {
            override fun onItemClick(item: HomePartySquareFastEntryBean) {
                handleFastEntry(item)
                // The click is reported after it is handled.
                QuickEntryReporter.reportClick(item.modeKey)
            }
        }))
        getBinding().rvQuickEntry.run {
            // Quick entries are laid out three per row.
            layoutManager = GridLayoutManager(context, 3)
            adapter = quickEntryAdapter
        }
        getBinding().ivQuickEntryRoom.setOnDebouncedClick {
            onRoomEntryTapped()
        }
    }

    private fun createLoadingDialog(context: Context, isCloseVisibility: Boolean): AlertDialog {
        return MatchingDialogHelper.create(context, isCloseVisibility)
    }

    private fun readParentTab(): String {
        // Falls back to "ktv" when the fragment was made without Factory.create.
        return arguments?.getString("parent_tab") ?: "ktv"
    }

    private fun showQuickEntryGuide() {
        // A guide is shown only with the quick entry block visible and the loading/warning
        // container hidden, since that container covers the content.
        if (getBinding().rlQuickEntry.visibility == View.VISIBLE) {
            if (getBinding().contentContainer.visibility == View.VISIBLE) {
                return
            }
            if (!canShowGuide()) {
                return
            }
            // Each guide is a pair whose first value is a mode key; the content shown is the
            // second value of its second part.
            val guides = QuickEntryGuide.getGuides()
            if (guides.isEmptyOrNull()) {
                return
            }
            // First fast entry that has a guide configured for its mode key
            quickEntryAdapter.items
                .filterIsInstance<HomePartySquareFastEntryBean>()
                .firstNotNullOfOrNull { bean ->
                    guides?.find { t ->
                        t.first == bean.modeKey
                    }?.let { t ->
                        bean to t
                    }
                }
                ?.let {
                    showGuide(it.second.second, it.first)
                }
        }
    }

    private fun refreshQuickEntries(immediately: Boolean? = false) {
        // Only an explicit true uses 200 ms; false or null use 800 ms.
        val delay = if (immediately == true) 200L else 800L
        getBinding().rvQuickEntry.postDelayedIfAttached({
            showQuickEntryGuide()
        }, delay)
    }

    private fun showGuide(guideContent: String, bean: HomePartySquareFastEntryBean?) {
        bean ?: return
        // A null mode key gives an empty tag, and the lookup below uses that tag.
        val tag = bean.modeKey ?: ""
        // Checked again because the delay since scheduling may have hidden the page or opened
        // another guide.
        if (!canShowGuide()) {
            return
        }
        // Searches the whole activity window for a view tagged with the mode key; if none is
        // found, nothing is shown.
        activity?.window?.decorView?.findViewWithTag<View?>(tag)?.let { view ->
            if (resumed) {
                // Waits for layout so the guide is placed against the view's final bounds; tapping
                // the guide runs the same handling as tapping the entry.
                view.doOnLayout {
                    QuickEntryGuide.show(activity, view, tag, guideContent) {
                        handleFastEntry(bean)
                    }
                }
            }
        }
    }

    /**
     * Creates the matching dialog, records the start time on the view model and requests a match.
     * Without an activity, the match is still requested with no dialog kept.
     */
    private fun onMatchingStart(gameInfo: QuickGameInfo?) {
        if (gameInfo == null) {
            return
        }
        activity?.let {
            matchingDialog = createLoadingDialog(it, true)
        }
        viewModel.lastQuickMatchTime = System.currentTimeMillis()
        viewModel.requestMatchGame(gameInfo)
        AnalyticsTracker2.track("voice_gamematchingpage_matching_show", AnalyticsTracker2.Params().put("game_name", gameInfo.gameName))
    }

    private fun handleQuickGame(gameInfo: QuickGameInfo?) {
        // Returns at once when there is no game name; a ready game starts matching, otherwise the
        // download dialog is shown first.
        val gameName = gameInfo?.gameName ?: return
        if (GameResourceManager.isGameReady(gameName)) {
            onMatchingStart(gameInfo)
        } else {
            showGameDownload(gameInfo)
        }
    }

    private fun checkAndRouteGame(gameInfo: QuickGameInfo?) {
        when {
            // Guests see the login prompt instead of starting the game.
            UserManager.isGuest() -> LoginHelper(context).show(true).subscribe()
            else -> handleQuickGame(gameInfo)
        }
    }

    private fun showGameDownload(gameInfo: QuickGameInfo?) {
        if (!context.isContextAlive()) {
            return
        }
        if (gameInfo == null) {
            return
        }
        // A null name becomes empty and is passed to both the dialog and the callback.
        val gameName = gameInfo.gameName ?: ""
        GameDownloadDialogFragment.show(childFragmentManager, gameName, GameDownloadCallback(gameName, this, gameInfo))
    }

    private fun canShowGuide(): Boolean {
        // A guide needs a live activity, no other guide showing and a resumed page.
        return activity.isActivityAlive() && !GuideState.isShowing() && resumed
    }

    /**
     * A nested, not inner, class, so it holds the fragment explicitly; matching starts only when
     * the downloaded game name equals the requested one.
     */
    private class GameDownloadCallback(
        private val gameName: String,
        private val fragment: HomePartyTabSquareFragment,
        private val info: QuickGameInfo,
    ) : GameDownloadDialogFragment.OnDownloadedListener {
        override fun onDownloaded(gameName: String) {
            if (gameName == this.gameName) {
                fragment.onMatchingStart(info)
            }
        }
    }

    companion object Factory {
        /**
         * Stores the parent tab in the arguments, where readParentTab reads it.
         */
        fun create(parentTab: String): HomePartyTabSquareFragment {
            return HomePartyTabSquareFragment().apply {
                arguments = Bundle().apply {
                    putString("parent_tab", parentTab)
                }
            }
        }
    }
}
