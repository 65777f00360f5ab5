/*
 * Shows a paged list of users who can be invited to a seat, driven by a LiveSeatInviteViewModel
 * whose pageState emits pairs of a state code and a payload. onCreate starts the first load, and
 * onViewCreated then sets up the content container, the RecyclerView with its SeatInviteAdapter
 * and the RefreshStateHelper before it observes pageState. handleUiState maps each code to list,
 * loading, warning, empty or no-more handling. The helper calls onLoadMore for further pages, and
 * its loading footer follows viewModel.hasNextPage. Invite clicks are logged through
 * AnalyticsTracker, and user updates and invite-more requests are posted on EventBus.
 */
package com.lorrenia.livelib.room.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.R as CommonR
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.LiveSeatInviteUserInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import bus.EventBus
import viewmodel.ViewModelFactories
import live.adapter.SeatInviteAdapter
import databinding.SeatInviteUserDetailBinding
import event.InviteMoreEvent
import live.event.UserInfoUpdateEvent
import live.list.LiveSeatInviteViewModel
import manager.LiveManager
import refresh.RefreshStateHelper
import config.LiveConfig

open class BaseLiveSeatInviteUserDetailFragment : BaseFragment(), RefreshStateHelper.StateListener, SeatInviteListener {

    /**
     * Null until onCreateView, and every view access goes through safe calls, so UI updates that
     * arrive before then do nothing.
     */
    private var binding: SeatInviteUserDetailBinding? = null

    /**
     * Created with the fragment rather than the view, and given to the RecyclerView in initViews.
     */
    private val listAdapter = LegoAdapter()

    private val presenter = RefreshStateHelper(); //创建一个状态切换的帮助类

    /**
     * Lazy so that createViewModel, which subclasses may override, runs on first use; loadData in
     * onCreate is that first use, so an override must work before any view exists.
     */
    val viewModel by lazy { createViewModel() }

    /**
     * Sets up the warning state to retry the load and the empty state's button to post
     * InviteMoreEvent, all on white backgrounds.
     */
    private fun setupContentContainer() {
        binding?.contentContainer?.run {
            setEmptyViewMsg(ResourceUtils.getString(R.string.s6))
            setWarningClickListener {
                onWarningRetry(it)
            }
            setBackgroundColor(Color.WHITE)
            setWarmingBackground(Color.WHITE)
            setEmptyBackground(Color.WHITE)
            setEmptyDrawable(CommonR.drawable.K)
            setEmptyViewMsg(ResourceUtils.getString(R.string.Q1))
            setEmptyButton(ResourceUtils.getString(R.string.W1)) {
                onEmptyActionClicked(it)
            }
        }
    }

    private fun showLoading() {
        binding?.contentContainer?.showLoadingIfHidden()
    }

    private fun onWarningRetry(view: View) {
        loadData()
    }

    private fun onEmptyActionClicked(view: View) {
        EventBus.getDefault().post(InviteMoreEvent())
    }

    private fun onInviteMoreClicked(view: View) {
        logEvent("live_liveroom_popover_invitemore_click")
        EventBus.getDefault().post(InviteMoreEvent())
    }

    /**
     * Any Number works as the code, so a Long 4L becomes 4 and shows the empty state; a first
     * value that is not a Number makes the cast throw. Code 0 with a payload that is not a List
     * only resets loading, codes 2 and 6 treat a non-String payload as null, and unknown codes are
     * ignored.
     */
    private fun handleUiState(pair: Pair<*, *>) {
        val state = (pair.first as Number).toInt()
        val data = pair.second
        when (state) {
            0 -> {
                presenter.resetLoading()
                if (data is List<*>) {
                    showUserList(data)
                }
            }
            1 -> {
                showLoading()
            }
            2 -> {
                presenter.resetLoading()
                showErrorMessage(data as? String)
            }
            3 -> {
                cancelLoading()
            }
            4 -> {
                presenter.resetLoading()
                showEmpty()
            }
            5 -> {
                resetState()
            }
            6 -> {
                handleError(data as? String)
            }
            else -> {
                //do nothing
            }
        }
    }

    /**
     * Calls loadData with its default argument, unlike onLoadMore, which passes false.
     */
    private fun loadData() {
        viewModel.loadData()
    }

    private fun syncPresenterState() {
        // The loading footer shows only while the view model reports another page.
        presenter.setLoadingVisible(viewModel.hasNextPage)
    }

    /**
     * The message is ignored: the helper switches to its no-more state, and the invite-more row
     * and divider are hidden.
     */
    private fun handleError(s: String?) {
        presenter.showNoMore();
        setEmptyVisible(false)
    }

    private fun cancelLoading() {
        presenter.onLoadMore()
    }

    /**
     * This flag controls the invite-more row and its divider, not the container's empty state.
     */
    private fun setEmptyVisible(visible: Boolean) {
        binding?.inviteMoreLayout?.visibility = if (visible) View.VISIBLE else View.GONE
        binding?.dividerView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onInviteSeat(seatInviteUserInfo: LiveSeatInviteUserInfo) {
        val param = ArrayMap<String, Any?>()
        // The uid is read through a safe call, so a missing userInfo logs target_uid as null.
        param["target_uid"] = seatInviteUserInfo.userInfo?.uid
        logEvent(eventName = "live_liveroom_popover_invitejoin_click", map = param)
    }

    override fun onInviteUser(userInfo: UserInfo) {
        EventBus.getDefault().post(UserInfoUpdateEvent(userInfo))
    }

    open fun createViewModel(): LiveSeatInviteViewModel {
        return ViewModelProvider(this, ViewModelFactories.getInstance())
            .get(LiveSeatInviteViewModel::class.java)
    }

    /**
     * The invite-more row shows only for a non-empty list: 3 users show it, while null or 0 users
     * hide it. The data goes to the adapter before the footer is synced with hasNextPage.
     */
    open fun showUserList(data: List<*>?) {
        setEmptyVisible((data?.size ?: 0) > 0)
        binding?.contentContainer?.showContentState()
        listAdapter.u(data)
        syncPresenterState()
    }

    open fun showEmpty() {
        setEmptyVisible(false)
        binding?.contentContainer?.showEmptyState()
    }

    open fun initViews() {
        setupContentContainer()

        binding?.inviteMoreLayout?.setOnClickListener {
            onInviteMoreClicked(it)
        }

        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            // A 320 dp minimum height, converted to pixels for the current screen density.
            minimumHeight = DensityUtils.dpToPx(320.0f)
            setBackgroundColor(ResourceUtils.getColor(CommonR.color.f0))
            itemAnimator = DefaultItemAnimator()
        }
        listAdapter.O(true)
        listAdapter.M(true)
        listAdapter.F(true)
        listAdapter.B(SeatInviteAdapter(this))
        presenter.setStateListener(this);//设置状态切换的监听
        // The adapter is set on the RecyclerView before the helper is attached to it.
        binding?.recyclerView?.adapter = listAdapter
        presenter.attachRecyclerView(binding?.recyclerView);
    }

    open fun observeState() {
        // Tied to viewLifecycleOwner, so delivery stops when the view is destroyed and resumes
        // with each new view.
        viewModel.pageState.observe(viewLifecycleOwner) {
            handleUiState(it)
        }
    }

    fun logEvent(eventName: String, map: Map<String, Any?>? = null) {
        // Each event carries live_id and operate_class, and operate_class is looked up with uid 0
        // when there is no current user.
        val params = AnalyticsTracker.AnalyticsEventBuilder()
            .put("live_id", LiveConfig.getLiveId())
            .putString("operate_class", LiveManager.instance.getOperateClass(LiveManager.instance.getCurrentUserInfo()?.uid ?: 0L))
        // Extra parameters are merged only when the map is non-null and non-empty.
        if (map?.isNotEmpty() == true) {
            params.putAll(map)
        }
        AnalyticsTracker.track(eventName, params)
    }

    open fun showErrorMessage(data: String?) {
        binding?.contentContainer?.showWarningMessage(data);
    }

    open fun resetState() {
        presenter.resetLoading()
        // Hides the loading footer regardless of hasNextPage.
        presenter.setLoadingVisible(false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load starts before the view exists, and its states reach the UI only once
        // observeState subscribes in onViewCreated.
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SeatInviteUserDetailBinding.inflate(LayoutInflater.from(context), container, false)
        // Falls back to a bare View if the binding is null.
        return binding?.getRoot() ?: View(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must run before observeState, so the adapter and helper are in place when the
        // first state is handled.
        initViews()
        observeState()
    }

    override fun onLoadMore() {
        // Called by the helper and passes false, unlike the initial and retry loads, which use the
        // default argument.
        viewModel.loadData(false)
    }

    /**
     * A refresh callback from the helper starts no reload here.
     */
    override fun onRefresh() {
        // do nothing
    }

}
