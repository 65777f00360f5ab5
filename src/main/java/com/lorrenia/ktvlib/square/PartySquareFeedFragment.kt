/*
 * Shows one tab of a two-column party-room feed, keyed by the tab key passed to newInstance, and
 * drives a PartySquareFeedViewModel for its data. onCreate reads the arguments, initView builds
 * the grid and registers the item components, onViewCreated subscribes to RxBus events filtered by
 * tab key, and the first onFragmentVisible starts the initial load. initObserver turns view-model
 * LiveData into adapter contents, container states, dialogs and navigation. Click, filter, banner
 * and load-more callbacks feed back into the view model or open a room. Room exposure is logged
 * once per bean object through its logged flag, from both a scroll tracker and a timed
 * visible-range check.
 */
package com.lorrenia.ktvlib.square

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.reactivex.Observable
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.common.view.dialog.LoadingDialog
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.entity.PartyFeedJumpRoomParam
import com.lorrenia.ktvlib.square.component.PartyFeedBannerAdapter
import com.lorrenia.ktvlib.square.component.PartySquareContactAdapter
import com.lorrenia.ktvlib.square.component.PartySquareEmptyAdapter
import com.lorrenia.ktvlib.square.component.PartySquareFilterAdapter
import com.lorrenia.ktvlib.square.component.PartySquareProgramAdapter
import com.lorrenia.ktvlib.square.component.PartySquareRankBinder
import com.lorrenia.ktvlib.square.component.PartySquareRoomAdapter
import com.lorrenia.ktvlib.square.component.QuickGameItemBinder
import com.lorrenia.ktvlib.square.guide.HomeRecommendRoomGuideDialogFragment
import com.lorrenia.ktvlib.square.guide.HomeRoomIntroduceGuide
import com.lorrenia.ktvlib.square.guide.PartySquareGuide
import com.lorrenia.ktvlib.square.viewmodel.PartySquareFeedViewModel
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvvm.base.BaseViewPagerSubFragment
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ViewedItemTracker
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.ktv.bean.feed.PartyFeedBannerBean
import com.lorrenia.quasato.ktv.bean.square.PartySquareFilterItemBean
import com.lorrenia.quasato.ktv.bean.square.PartySquareProgramEntry
import com.lorrenia.quasato.ktv.bean.square.PartySquareQuickGameEntry
import com.lorrenia.quasato.ktv.bean.square.PartySquareRankContainerEntry
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import databinding.FragmentPartySquareFeedBinding
import dialog.DialogHelper
import guideevent.RoomIntroduceGuideEvent
import listener.OnItemClickListener
import loadmore.LoadMoreChecker
import loadmore.LoadMoreScrollListener
import logrecord.LogRecord
import logrecord.RoomEnterTracker
import partyevent.FeedRefreshEvent
import partyevent.FeedSourceEvent
import partyevent.LoadingStateEvent
import partyevent.QuickGameClickEvent
import partyevent.QuickStartEvent
import partyevent.ScrollToTopEvent
import partyreport.PartyHomeReporter
import app.prefs.AppPrefs
import roomevent.RoomCardAnimEvent
import app.deeplink.DeeplinkRouter
import router.UrlBuilder
import rxbus.RxBus
import rxbus.RxUtils
import java.util.concurrent.TimeUnit
import kotlin.math.min
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.general.R as GeneralR

class PartySquareFeedFragment : BaseViewPagerSubFragment<FragmentPartySquareFeedBinding>(),
    OnItemClickListener,
    PartySquareFilterAdapter.FilterClickListener,
    PartyFeedBannerAdapter.BannerActionListener,
    QuickGameItemBinder.OnQuickGameClickListener,
    LoadMoreScrollListener.LoadMoreListener {

    companion object {
        /**
         * Only "tab_key" is stored, so onCreate finds no "position" key and Bundle.getInt gives 0,
         * which makes initObserver register the filter-guide observer for pages built here.
         */
        fun newInstance(tabKey: String?): PartySquareFeedFragment {
            val bundle = Bundle()
            bundle.putString("tab_key", tabKey)
            val fragment = PartySquareFeedFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Non-null from showExitDialog until its confirm button runs dismissExitDialog; the isShowing
     * check stops a second dialog from stacking on taps made while offline.
     */
    private var exitDialog: SMAlertDialog? = null
    /**
     * Set on quick-entry LOADING and cleared by dismissLoading on SUCCESS or FAIL.
     */
    private var loadingDialog: LoadingDialog? = null
    private var tabKey: String? = null
    /**
     * Counts every item the ViewedItemTracker reports, rooms or not; the exact value 2 triggers
     * reportSecondItemViewed once, because the count only grows.
     */
    private var viewedCount = 0
    /**
     * Set by the first non-null item click; after that, viewed-room and second-item reports stop.
     */
    private var userInteracted = false
    private var position = 0
    /**
     * Filled from a sticky FeedSourceEvent for this tab and sent as dp_source in room and filter
     * logs; stays null if no such event arrives.
     */
    private var source: String? = null
    /**
     * Held so visibility changes can pause and resume the banner inside the adapter.
     */
    private var exposureComponent: PartyFeedBannerAdapter? = null
    private val adapter by lazy { LegoAdapter() }
    private val viewModel by lazy { ViewModelProvider(this).get(PartySquareFeedViewModel::class.java) }

    /**
     * Clearing the reference lets the next LOADING state build a fresh dialog.
     */
    private fun dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    // Logs every room currently visible on screen that has not been logged yet
    private fun scheduleVisibleRoomLog(recyclerView: RecyclerView) {
        // addDisposable ties the timer to the fragment's disposables, and the 250 ms delay runs
        // the check after the new list set in initObserver has been laid out, so the visible range
        // covers the new items.
        addDisposable(
            Observable.timer(250L, TimeUnit.MILLISECONDS)
                .compose(RxUtils.applySchedulers())
                .subscribe { logVisibleRooms(recyclerView) }
        )
    }

    private fun logVisibleRooms(recyclerView: RecyclerView) {
        try {
            // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid built
            // in initView; any exception ends the pass without logging.
            val manager = recyclerView.layoutManager as LinearLayoutManager
            val items = adapter.y()
            val first = manager.findFirstVisibleItemPosition()
            // The end is capped at the item count and the range is inclusive, so for first=0, last
            // completely visible=5 and 3 items the loop covers 0..3; index 3 gives null from
            // getOrNull and is skipped. A negative position means nothing is laid out.
            val last = min(manager.findLastCompletelyVisibleItemPosition(), items.size)
            if (first < 0 || last < 0) {
                return
            }
            for (index in first..last) {
                // Banners, filters and other non-room items fail the safe cast and are skipped.
                val bean = items.getOrNull(index) as? PartySquareRoomBean
                if (bean != null) {
                    logRoomShow(bean)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Called by both the timed visible check and the ViewedItemTracker, so the logged flag on the
     * bean keeps one show record per bean object.
     */
    private fun logRoomShow(bean: PartySquareRoomBean) {
        if (bean.logged) {
            return
        }
        // The flag is set before reporting, so a failure below still counts the room as logged.
        bean.logged = true
        val params = LinkedHashMap<String, Any?>()
        params["room_id"] = bean.roomId
        params["room_index"] = bean.index
        params["room_mode"] = bean.roomModeKey
        params["dp_source"] = source
        // Merges bypass fields for this room's rInfo into the same map before the show record goes
        // out alongside the analytics event below.
        LogBypassBean(bean.rInfo, "room").addToMap(params)
        LogRecord.get().show(getCurrentPageName(), "room", getSourceName(), params)
        AnalyticsTracker.report(
            "voice_partyhomepage_doublefeed_show",
            AnalyticsTracker.EventParams().putString("tab_type", tabKey).putLong("room_id", bean.roomId)
                .putString("room_type", bean.roomModeKey).putString("r_info", bean.rInfo)
                .putLong("target_uid", bean.roomOwner)
        )
    }

    /**
     * Returns early while a dialog is showing; otherwise builds a new confirm dialog that cannot
     * be cancelled, so only its button closes it.
     */
    private fun showExitDialog() {
        val dialog: Dialog? = exitDialog
        if (dialog != null && dialog.isShowing) {
            return
        }
        exitDialog = DialogHelper.createConfirmDialog(
            context,
            "",
            ResourceUtils.getString(R.string.network_unavailable_tip),
            ResourceUtils.getString(GeneralR.string.confirm)
        ) { dialogInterface, which -> dismissExitDialog(dialogInterface, which) }
        exitDialog?.setCancelable(false)
        exitDialog?.show()
    }

    /**
     * The confirm button's callback; nulling the reference lets a later offline click show the
     * dialog again.
     */
    private fun dismissExitDialog(dialog: DialogInterface, which: Int) {
        exitDialog?.dismiss()
        exitDialog = null
    }

    /**
     * Used both for a null roomList emission and for the EMPTY load state.
     */
    private fun showEmptyView() {
        binding.contentContainer.showEmptyState()
    }

    /**
     * Not cancellable, so it stays up until quickEntryStatus reports SUCCESS or FAIL.
     */
    private fun showLoadingDialog() {
        val dialog = LoadingDialog(requireActivity())
        dialog.setCancelable(false)
        loadingDialog = dialog
        loadingDialog?.show()
    }

    // Triggers a load-more when the list does not need scrolling to reach its end
    private fun scheduleLoadMoreCheck(recyclerView: RecyclerView) {
        // Runs after each roomList update, so when a page leaves the end of the list reachable,
        // onLoadMore fires through the same entry the scroll listener uses, and the next update
        // schedules another check.
        addDisposable(
            Observable.timer(300L, TimeUnit.MILLISECONDS)
                .compose(RxUtils.applySchedulers())
                .subscribe {
                    if (LoadMoreChecker.shouldLoadMore(recyclerView)) {
                        onLoadMore()
                    }
                }
        )
    }

    /**
     * Acts only for the tab named in the event. Scans forward from the first completely visible
     * position to the first room bean: with a banner at 0, a filter at 1 and a room at 2, index
     * ends at 2. If there is no room, or the position is -1, nothing happens.
     */
    private fun animateFirstRoomCard(event: RoomCardAnimEvent) {
        if (isAdded && tabKey == event.tabKey && adapter.itemCount > 0) {
            val layoutManager = binding.recyclerView.layoutManager as GridLayoutManager
            var index = layoutManager.findFirstCompletelyVisibleItemPosition()
            while (index >= 0 && index < adapter.itemCount && adapter.y()[index] !is PartySquareRoomBean) {
                index++
            }
            if (index >= 0 && index < adapter.itemCount) {
                // Runs only while the stored count is negative and raises it by one each time, so
                // a stored -2 allows two animations. The string payload makes notifyItemChanged do
                // a partial rebind of that one item.
                if (AppPrefs.roomCardAnimCount < 0) {
                    adapter.notifyItemChanged(index, "payloads_room_card_anim")
                    AppPrefs.roomCardAnimCount = AppPrefs.roomCardAnimCount + 1
                }
            }
        }
    }

    /**
     * A one-shot flag in AppPrefs: it is cleared right after the reset, so a single set causes one
     * reset. This is checked after every roomList emission.
     */
    private fun resetFilterIfNeeded() {
        if (AppPrefs.needResetFilter) {
            viewModel.resetFilter()
            AppPrefs.needResetFilter = false
        }
    }

    /**
     * Called from onViewCreated. Every tab page subscribes to the same bus, so each handler
     * compares the event's tabKey with this page's to act only on its own tab;
     * RoomIntroduceGuideEvent has no such check.
     */
    private fun subscribeEvents() {
        addDisposable(RxBus.get().toObservable(FeedRefreshEvent::class.java).observeOn(yl0.a_2.a()).subscribe { event ->
            if (isAdded && tabKey == event.tabKey) {
                // Reloads and jumps to the top together, so the refreshed list is shown from its
                // start.
                viewModel.loadData(tabKey, true)
                binding.recyclerView.scrollToPosition(0)
            }
        })
        addDisposable(RxBus.get().toObservable(ScrollToTopEvent::class.java).observeOn(yl0.a_2.a()).subscribe { event ->
            if (isAdded && tabKey == event.tabKey) {
                binding.recyclerView.scrollToPosition(0)
            }
        })
        addDisposable(RxBus.get().toObservable(QuickStartEvent::class.java).observeOn(yl0.a_2.a()).subscribe { event ->
            if (isAdded && tabKey == event.tabKey) {
                viewModel.quickStart(tabKey)
                LogRecord.get().click(getCurrentPageName(), "quick_start", getSourceName(), null)
            }
        })
        // Posting to the RecyclerView defers the guide until after the view's pending queued work.
        addDisposable(RxBus.get().toObservable(RoomIntroduceGuideEvent::class.java).observeOn(yl0.a_2.a()).subscribe { event ->
            binding.recyclerView.post {
                HomeRoomIntroduceGuide.showHomeIntroduceGuide(this, event.text, getCurrentPageName())
            }
        })
        addDisposable(RxBus.get().toObservable(RoomCardAnimEvent::class.java).observeOn(yl0.a_2.a()).subscribe { event ->
            animateFirstRoomCard(event)
        })
        // The sticky stream also delivers a FeedSourceEvent posted before this subscription.
        // Removing it once the matching tab consumes it keeps it from being replayed to later
        // subscribers; a null or empty tabKey never matches.
        addDisposable(RxBus.get().toObservableSticky(FeedSourceEvent::class.java).observeOn(yl0.a_2.a()).subscribe { event ->
            if (isAdded) {
                if (!tabKey.isNullOrEmpty() && event.tabKey == tabKey) {
                    source = event.source
                    RxBus.get().removeStickyEvent(FeedSourceEvent::class.java)
                }
            }
        })
    }

    /**
     * bean.isShow makes the show record and analytics event fire once per banner bean, however
     * often the banner is displayed.
     */
    override fun onBannerShow(model: PartyFeedBannerBean, bean: BannerBean) {
        if (!bean.isShow) {
            val params = LinkedHashMap<String, Any?>()
            params["banner_id"] = bean.id
            params["container_type"] = "banner_card"
            params["index"] = model.posInList
            LogRecord.get().show(getCurrentPageName(), "banner_sub_item", getSourceName(), params)
            bean.isShow = true
            AnalyticsTracker.report("activity_banner_show", AnalyticsTracker.EventParams().apply {
                putLong("banner_id", bean.id)
                putString("url", bean.url)
                putString("banner_scene", "partyhomepage_doublefeed")
            })
        }
    }

    /**
     * The tab key is appended as is, so "hot" gives "partyhomefeedhot" and a null key gives
     * "partyhomefeednull".
     */
    override fun getLogPageKey(): String {
        return "partyhomefeed$tabKey"
    }

    override fun initData() {
        super.initData()
        // Runs in lifecycleScope, so it is cancelled with the fragment; the guide response comes
        // back through the recommendRoomGuide observer.
        lifecycleScope.launch {
            if (PartySquareGuide.needShowRecommendGuide()) {
                viewModel.loadRecommendRoomGuide()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.party_square_empty))
        // The retry from the warning state shows loading again and repeats the tab's load.
        binding.contentContainer.setWarningClickListener {
            binding.contentContainer.showLoadingIfHidden()
            viewModel.loadData(tabKey)
        }
        val manager = GridLayoutManager(context, 2)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Room, rank, program and quick-game entries take one of the two columns; everything
            // else, null items and positions past the list take the full row. For [banner, filter,
            // room, room] the spans are 2, 2, 1, 1, so the two rooms share a row.
            override fun getSpanSize(itemPosition: Int): Int {
                val size = adapter.y().size
                var spanSize = 2
                if (size != 0 && itemPosition < size) {
                    val item = adapter.y()[itemPosition] ?: return 2
                    if (item is PartySquareRoomBean || item is PartySquareRankContainerEntry
                        || item is PartySquareProgramEntry || item is PartySquareQuickGameEntry
                    ) {
                        spanSize = 1
                    }
                }
                return spanSize
            }
        }
        adapter.O(true)
        adapter.N(false)
        adapter.addComponent(PartySquareRoomAdapter(tabKey, this))
        adapter.addComponent(PartySquareRankBinder(tabKey))
        adapter.addComponent(PartySquareFilterAdapter(this))
        // Kept in a field so onFragmentVisible and onFragmentInvisible can resume and pause its
        // banner.
        exposureComponent = PartyFeedBannerAdapter(getCurrentPageName(), this)
        adapter.addComponent(exposureComponent!!)
        adapter.addComponent(PartySquareEmptyAdapter())
        adapter.addComponent(PartySquareContactAdapter(getCurrentPageName()))
        adapter.addComponent(LoadingAdapter())
        adapter.addComponent(NoMoreAdapter())
        adapter.addComponent(QuickGameItemBinder(this))
        adapter.addComponent(PartySquareProgramAdapter())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = manager
        // Each reported item raises viewedCount. Room items are also logged through logRoomShow,
        // which deduplicates with the timed check, and they are reported as viewed until the user
        // clicks. Each item has its own try, so one failure does not skip the rest.
        binding.recyclerView.addOnScrollListener(ViewedItemTracker(object : ViewedItemTracker.ViewedItemCallback {
            override fun onItemsViewed(viewedItems: Set<ViewedItemTracker.ViewedItem>) {
                for (viewedItem in viewedItems) {
                    try {
                        viewedCount++
                        val data = viewedItem.data
                        if (data is PartySquareRoomBean) {
                            logRoomShow(data)
                            if (!userInteracted) {
                                PartyHomeReporter.reportRoomViewed(getCurrentPageName())
                            }
                        }
                        if (viewedCount == 2 && !userInteracted) {
                            PartyHomeReporter.reportSecondItemViewed(getCurrentPageName())
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }))
        // Calls onLoadMore as the user scrolls near the end.
        binding.recyclerView.addOnScrollListener(LoadMoreScrollListener(this))
    }

    override fun initObserver() {
        super.initObserver()
        // A null list shows the empty state. Otherwise the list goes to the adapter, followed by
        // the timed visible-room log and the load-more check. The filter reset check runs in both
        // cases.
        viewModel.roomList.observe(viewLifecycleOwner) { list ->
            if (list == null) {
                showEmptyView()
            } else {
                adapter.u(list)
                scheduleVisibleRoomLog(binding.recyclerView)
                scheduleLoadMoreCheck(binding.recyclerView)
            }
            resetFilterIfNeeded()
        }
        // position comes from onCreate, and only a page with position 0 shows the filter guide.
        if (position == 0) {
            viewModel.guideFilters.observe(viewLifecycleOwner) { list ->
                binding.recyclerView.post {
                    PartySquareGuide.showGuide(this, list, getCurrentPageName())
                }
            }
        }
        // Each finished state, SUCCESS, FAIL or EMPTY, posts LoadingStateEvent(false) so bus
        // listeners can end their loading indicator; any other state is ignored here.
        viewModel.loadStatus.observe(viewLifecycleOwner) { bean ->
            if (bean != null) {
                when (bean.state) {
                    ReqState.SUCCESS -> {
                        binding.contentContainer.showContentState()
                        RxBus.get().post(LoadingStateEvent(false))
                    }
                    ReqState.FAIL -> {
                        binding.contentContainer.showWarningMessage(ResourceUtils.getString(CommonR.string.load_failed))
                        RxBus.get().post(LoadingStateEvent(false))
                    }
                    ReqState.EMPTY -> {
                        showEmptyView()
                        RxBus.get().post(LoadingStateEvent(false))
                    }
                    else -> {
                    }
                }
            }
        }
        // LOADING opens the blocking dialog, and SUCCESS or FAIL closes it. bean.data becomes the
        // log prefix, so data "sing" logs "sing_quick_entry" with a status of success or fail.
        viewModel.quickEntryStatus.observe(viewLifecycleOwner) { bean ->
            if (bean != null) {
                when (bean.state) {
                    ReqState.SUCCESS -> {
                        dismissLoading()
                        if (bean.data != null) {
                            LogRecord.get().click(
                                getCurrentPageName(), "${bean.data}_quick_entry", getSourceName(),
                                mapOf("status" to "success")
                            )
                        }
                    }
                    ReqState.FAIL -> {
                        dismissLoading()
                        if (!bean.message.isNullOrEmpty()) {
                            ToastUtils.show(bean.message)
                        }
                        if (bean.data != null) {
                            LogRecord.get().click(
                                getCurrentPageName(), "${bean.data}_quick_entry", getSourceName(),
                                mapOf("status" to "fail")
                            )
                        }
                    }
                    ReqState.LOADING -> showLoadingDialog()
                    else -> {
                    }
                }
            }
        }
        viewModel.toastMessage.observe(viewLifecycleOwner) { message ->
            if (!message.isNullOrEmpty()) {
                ToastUtils.show(message)
            }
        }
        // The random room link is opened with "partyhomepage_random" appended as its source.
        viewModel.randomRoomUrl.observe(viewLifecycleOwner) { url ->
            DeeplinkRouter.open(context, UrlBuilder.appendSource(url, "partyhomepage_random"))
        }
        // A null response shows nothing; otherwise the guide dialog is shown through showSafely
        // under a fixed tag.
        viewModel.recommendRoomGuide.observe(viewLifecycleOwner) { rsp ->
            val fragment = if (rsp != null) HomeRecommendRoomGuideDialogFragment.create(rsp) else null
            if (fragment != null) {
                fragment.showSafely(childFragmentManager, "fm_home_recommend_room_dialog")
            }
        }
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        "$tabKey onFragmentInvisible"
        // Pauses the banner while the tab is hidden; onFragmentVisible resumes it.
        exposureComponent?.pauseBanner()
    }

    override fun onFragmentVisible(isFirst: Boolean) {
        super.onFragmentVisible(isFirst)
        "$tabKey onFragmentVisible  isFirst: $isFirst"
        // The first visibility does the initial load. Later visibilities resume the banner and
        // reload only if the warning is showing, or always for the "history" tab.
        if (isFirst) {
            binding.contentContainer.showLoadingIfHidden()
            viewModel.loadData(tabKey)
        } else {
            exposureComponent?.resumeBanner()
            if (binding.contentContainer.isWarningShowing()) {
                binding.contentContainer.showLoadingIfHidden()
                viewModel.loadData(tabKey)
            } else if (tabKey == "history") {
                viewModel.loadData(tabKey)
            }
        }
    }

    override fun getCurrentPageName(): String {
        // For tab "hot" this gives "party_square_hot", the page name used in every log record and
        // room entry here.
        return "party_square_$tabKey"
    }

    /**
     * Any non-null item marks the user as having interacted. Only room beans open a room, and
     * while the fragment is attached with no network the offline dialog is shown before anything
     * is logged.
     */
    override fun onItemClick(view: View, item: Any?, vararg payloads: Any?) {
        if (item == null) {
            return
        }
        userInteracted = true
        PartyHomeReporter.reportItemClicked(getSourceName())
        if (item is PartySquareRoomBean) {
            if (isAdded && !NetworkUtils.isNetworkAvailable(view.context)) {
                showExitDialog()
                return
            }
            val logBypassBean = LogBypassBean(item.rInfo, getCurrentPageName())
            val params = LinkedHashMap<String, Any?>()
            params["room_id"] = item.roomId
            params["room_index"] = item.index
            params["room_mode"] = item.roomModeKey
            params["dp_source"] = source
            logBypassBean.addToMap(params)
            LogRecord.get().click(getCurrentPageName(), "room", getSourceName(), params)
            // Marked just before the room is entered, so RoomEnterTracker measures from the click.
            RoomEnterTracker.markStart()
            val context = context
            val roomBean = item.toRoomBean()
            val param = PartyFeedJumpRoomParam()
            param.fromType = 1
            // A detached fragment has no context, so no room opens, but the click analytics below
            // are still reported.
            if (context != null) {
                KtvLauncher.enterRoom(
                    context, roomBean, LogRecordBean.obtain(getCurrentPageName(), getSourceName()),
                    logBypassBean, param, "native_party-home-feed-$tabKey", "party_square_$tabKey"
                )
            }
            AnalyticsTracker.report(
                "voice_partyhomepage_doublefeed_click",
                AnalyticsTracker.EventParams().putString("tab_type", tabKey).putLong("room_id", item.roomId)
                    .putString("room_type", item.roomModeKey).putString("r_info", item.rInfo)
                    .putLong("target_uid", item.roomOwner)
            )
        }
    }

    override fun onQuickGameClick() {
        RxBus.get().post(QuickGameClickEvent())
    }

    /**
     * Only a non-empty URL opens the link and writes the click record; the analytics click event
     * is sent in every case.
     */
    override fun onBannerClick(model: PartyFeedBannerBean, bean: BannerBean) {
        if (!TextUtils.isEmpty(bean.url)) {
            DeeplinkRouter.open(activity, bean.url)
            val params = LinkedHashMap<String, Any?>()
            params["banner_id"] = bean.id
            params["container_type"] = "banner_card"
            params["index"] = model.posInList
            LogRecord.get().click(getCurrentPageName(), "banner_sub_item", getSourceName(), params)
        }
        AnalyticsTracker.report("activity_banner_click", AnalyticsTracker.EventParams().apply {
            putLong("banner_id", bean.id)
            putString("url", bean.url)
            putString("banner_scene", "partyhomepage_doublefeed")
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the values newInstance stored; position falls back to -1 only when there are no
        // arguments.
        tabKey = arguments?.getString("tab_key")
        position = arguments?.getInt("position") ?: -1
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribed here and not in onCreate because the handlers use binding, which exists only
        // once the view is created.
        subscribeEvents()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPartySquareFeedBinding {
        return FragmentPartySquareFeedBinding.inflate(inflater, container, false)
    }

    /**
     * Toggles the filter and reloads the tab right away. is_select logs the negation of
     * item.isSelected as read after toggleFilter.
     */
    override fun onFilterClick(item: PartySquareFilterItemBean) {
        viewModel.toggleFilter(item)
        viewModel.loadData(tabKey)
        val params = LinkedHashMap<String, Any?>()
        params["is_select"] = !item.isSelected
        params["select_key"] = item.key
        params["select_type"] = item.type
        params["dp_source"] = source
        LogRecord.get().click(getCurrentPageName(), "select", getSourceName(), params)
    }

    /**
     * Shared by LoadMoreScrollListener and scheduleLoadMoreCheck; both request the next page for
     * this tab.
     */
    override fun onLoadMore() {
        viewModel.loadMore(tabKey)
    }
}
