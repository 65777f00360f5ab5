/*
 * Shows a ranked user list in a RecyclerView inside a state container, and opens live or party
 * rooms when a rank entry is tapped. Data is requested from a LiveRankViewModel in onCreate and
 * again on every LiveRefreshEvent. Results come back through the view model's state LiveData,
 * which observeState maps by integer code onto the content, empty, warning and load-more displays.
 * RefreshStateHelper watches the RecyclerView and calls onLoadMore to fetch the next page. Rank
 * taps go through handleRankUserClick, which opens a deep link directly, after starting login, or
 * after a confirm dialog.
 */
package com.lorrenia.quasato.online.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.ContextExt
import com.lorrenia.quasato.online.bean.LiveOnLineRankUserInfo
import com.lorrenia.quasato.online.component.RankUserAdapter
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.LiveUtils
import com.lorrenia.quasato.onlinelib.R
import databinding.FragmentLiveAnchorDetailBinding
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import dialog.DialogUtils
import event.LiveRefreshEvent
import event.RankRefreshEvent
import event.UserProfileEvent
import eventbus.EventBus
import launcher.ActivityLauncher
import liveconfig.LiveConfig
import refresh.RefreshStateHelper
import schedulers.RxSchedulers
import viewmodel.LiveRankViewModel
import viewmodel.ViewModelFactories
import java.util.Locale
import java.util.concurrent.TimeUnit

open class BaseLiveAnchorDetailFragment : BaseFragment(), RefreshStateHelper.StateListener, LiveAnchorActionListener {

    /**
     * Lazy, so the overridable createViewModel runs on first use, which is the loadData call in
     * onCreate. The same instance then serves every later fetch, load-more and state observation.
     */
    private val viewModel: LiveRankViewModel by lazy {
        createViewModel()
    }

    /**
     * Null until onCreateView, so every view access uses ?. and does nothing while no view exists.
     */
    protected var binding: FragmentLiveAnchorDetailBinding? = null
    protected val adapter: LegoAdapter = LegoAdapter()
    /**
     * Tracks load-more state for the list and reports back through StateListener once
     * initRecyclerView registers this fragment.
     */
    private val stateHelper = RefreshStateHelper()

    private fun hideLoading() {
        binding?.contentContainer?.showLoadingIfHidden()
    }

    private fun initEmptyView() {
        binding?.contentContainer?.run {
            setEmptyViewMsg(ResourceUtils.getString(R.string.online_user_list_empty))
            // Tapping the warning view repeats the first-page fetch, not a load-more.
            setWarningClickListener {
                loadData()
            }
            setBackgroundColor(Color.WHITE)
            setWarmingBackground(Color.WHITE)
            setEmptyBackground(Color.WHITE)
            setEmptyDrawable(com.lorrenia.common.R.drawable.ic_list_empty)
        }
    }

    private fun loadData() {
        viewModel.fetchData()
    }

    /**
     * Switches the container to content before handing the list to the adapter. It then shows the
     * load-more footer only while the view model reports hasMore.
     */
    open fun showUserList(list: List<*>?) {
        binding?.contentContainer?.showContentState()
        adapter.u(list)
        updateLoadMoreState()
    }

    open fun showEmpty() {
        binding?.contentContainer?.showEmptyState()
    }

    open fun createViewModel(): LiveRankViewModel =
        ViewModelProvider(this, ViewModelFactories.create())[LiveRankViewModel::class.java]

    open fun subscribeEvents() {
        // Each LiveRefreshEvent triggers a full reload on the main thread. The subscription is
        // handed to addDisposable.
        addDisposable(
            EventBus.getDefault()
                .toObservable(LiveRefreshEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { loadData() }
        )
    }

    /**
     * Sets up the container's empty and warning views, then the list with a 320dp minimum height,
     * then the adapter and the load-more helper.
     */
    open fun initRecyclerView() {
        initEmptyView()
        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            minimumHeight = DensityUtils.dpToPx(320f)
            setBackgroundColor(ResourceUtils.getColor(com.lorrenia.common.R.color.list_background))
            itemAnimator = DefaultItemAnimator()
        }

        adapter.run {
            O(true)
            M(true)
            F(true)
            B(RankUserAdapter(this@BaseLiveAnchorDetailFragment))
        }
        // Registering this fragment routes the helper's load-more trigger to onLoadMore.
        stateHelper.setStateListener(this@BaseLiveAnchorDetailFragment)
        binding?.recyclerView?.adapter = adapter
        stateHelper.attachRecyclerView(binding?.recyclerView)

    }

    /**
     * Code 0 shows a List payload, code 2 shows a warning and code 4 shows the empty page, and
     * each of these first clears the helper's loading flag. Codes 1, 3, 5 and 6 only adjust the
     * loading indicator or the footer. Any other code is ignored.
     */
    open fun observeState() {
        // first: state code, second: payload of that state
        viewModel.state.observe(viewLifecycleOwner) { (type, content) ->
            when (type) {
                0 -> {
                    stateHelper.resetLoading()
                    // A code 0 payload that is not a List is dropped after the loading flag is
                    // cleared, so the previous display stays and the footer is not updated.
                    if (content is List<*>) {
                        showUserList(content)
                    }
                }

                1 -> {
                    hideLoading()
                }

                2 -> {
                    stateHelper.resetLoading()
                    // as? turns a non-String payload into null, and that null is passed to the
                    // warning view.
                    showError(content as? String)
                }

                3 -> {
                    showEmptyState()
                }

                4 -> {
                    stateHelper.resetLoading()
                    showEmpty()
                }

                5 -> {
                    resetLoadMoreState()
                }

                6 -> {
                    onError(content as? String)
                }
            }
        }
    }

    open fun showError(msg: String?) {
        binding?.contentContainer?.showWarningMessage(msg)
    }

    /**
     * Nothing happens unless roomType, roomId and lUserId are all non-empty. Room types other than
     * live and ktv keep the label and link at their initial values. With live disabled in
     * LiveConfig, the link opens at once. callback.onComplete runs only after the link is opened,
     * so a cancelled dialog or no network means no callback.
     */
    fun handleRankUserClick(
        context: Context?,
        roomType: String?,
        roomId: String?,
        lUserId: String?,
        sourceId: String?,
        callback: LiveUtils.Callback?
    ) {
        var roomTips = ""
        var deepLink = ""
        if (!roomType.isNullOrEmpty() && !roomId.isNullOrEmpty() && !lUserId.isNullOrEmpty()) {
            if (roomType == "live") {
                roomTips = ResourceUtils.getString(com.lorrenia.common.R.string.common_live).lowercase(Locale.getDefault())
                deepLink = DeepLinks.getLiveRoomUrl(lUserId, sourceId, roomId)
            } else if (roomType == "ktv") {
                roomTips = ResourceUtils.getString(com.lorrenia.common.R.string.common_party).lowercase(Locale.getDefault())
                deepLink = DeepLinks.getPartyUrl(roomId, sourceId)
            }
            val liveConfig = LiveConfig
            if (liveConfig.isLiveEnabled()) {

                // Only live rooms allowed for lUserId skip the network, login and dialog checks.
                // While live is enabled, ktv rooms always go through those checks, and with no
                // network nothing happens.
                if (roomType == "live" && liveConfig.isRoomAllowed(lUserId)) {
                    DeeplinkRouter.open(context, deepLink)
                    callback?.onComplete()
                } else {
                    if (ContextExt.isNetworkAvailable(context)) {
                        if (liveConfig.needsLogin()) {
                            ActivityLauncher.login()
                            // The link is not held until login finishes; it is posted to the main
                            // thread 100 ms after the login screen is launched.
                            RxSchedulers.mainThread().scheduleDirect({
                                DeeplinkRouter.open(context, deepLink)
                                callback?.onComplete()
                            }, 100, TimeUnit.MILLISECONDS)
                        } else {
                            var msg = ResourceUtils.getString(
                                R.string.live_enter_room_tip,
                                roomTips
                            )
                            // When the user is already in a live or is VIP, the switch-room text
                            // replaces the enter-room text. Both texts take the lowercase room
                            // label as their argument.
                            if (liveConfig.isInLive() || liveConfig.isVip()) {
                                msg = ResourceUtils.getString(
                                    R.string.live_switch_room_tip,
                                    roomTips
                                )
                            }
                            // Only the confirm button opens the link, again 100 ms later on the
                            // main thread. Cancel does nothing, and if showAlert returns null no
                            // dialog is shown.
                            DialogUtils.showAlert(
                                context,
                                null,
                                msg,
                                ResourceUtils.getString(com.lorrenia.quasato.general.R.string.confirm),
                                { _, _ ->
                                    RxSchedulers.mainThread().scheduleDirect({
                                        DeeplinkRouter.open(context, deepLink)
                                        callback?.onComplete()
                                    }, 100, TimeUnit.MILLISECONDS)
                                },
                                ResourceUtils.getString(com.lorrenia.quasato.general.R.string.cancel),
                                { _, _ ->
                                }
                            )?.show()
                        }
                    }
                }
            } else {
                DeeplinkRouter.open(context, deepLink)
                callback?.onComplete()
            }
        }
    }

    override fun onLoadMore() {
        // Called by stateHelper when the list needs more; false is passed through to loadMore
        // unchanged.
        viewModel.loadMore(false)
    }

    override fun onRefresh() {
    }

    override fun onUserClick(userInfo: UserInfo) {
        EventBus.getDefault().post(UserProfileEvent(userInfo))
    }

    override fun onRankUserClick(userInfo: LiveOnLineRankUserInfo) {
        // sourceId is fixed to native_live_anchor_rank. After the link is opened, a
        // RankRefreshEvent is posted on the bus.
        handleRankUserClick(
            context,
            userInfo.roomType,
            userInfo.roomId,
            userInfo.userInfo?.userID,
            "native_live_anchor_rank",
            object : LiveUtils.Callback {
                override fun onComplete() {
                    EventBus.getDefault().post(RankRefreshEvent())
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch starts before any view exists. LiveData still hands the latest state to the
        // observer added later in onViewCreated.
        loadData()
        subscribeEvents()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLiveAnchorDetailBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        // Falls back to an empty View if the binding is null, so the non-null return type holds.
        return binding?.root ?: View(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation is bound to viewLifecycleOwner, so it ends with the view while the view
        // model keeps its data.
        observeState()
        initRecyclerView()
    }

    fun updateLoadMoreState() {
        stateHelper.setLoadingVisible(viewModel.hasMore)
    }

    /**
     * State code 6 ignores its message and only switches the footer to no-more.
     */
    open fun onError(message: String?) {
        stateHelper.showNoMore()
    }

    /**
     * Used for state code 3; forwards to the helper's onLoadMore without touching the container.
     */
    open fun showEmptyState() {
        stateHelper.onLoadMore()
    }

    /**
     * Used for state code 5: clears the loading flag and hides the footer.
     */
    open fun resetLoadMoreState() {
        stateHelper.resetLoading()
        stateHelper.setLoadingVisible(false)
    }
}
