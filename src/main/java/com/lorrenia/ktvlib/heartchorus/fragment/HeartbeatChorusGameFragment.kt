/*
 * Hosts the heartbeat chorus game screen in a room: it inflates the layout, places five child
 * fragments into their containers, and reacts to game notifications, app bus events and view-model
 * live data. Notifications from the view model's notify flow open or refresh the pick dialog, show
 * the close button, and cancel the pending timeout. The dialog and timer fields are the shared
 * state; each has one helper that clears it, and onDestroyView calls both. The game view's height
 * is read once by a pre-draw listener and then combined with the layout state to size the
 * container.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import binding.ScreenUtils
import bus.AppEventBus
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.base.fragment.RoomModeFragment
import com.lorrenia.ktvlib.common.bean.UserInfoCardParam as UserCardParam
import com.lorrenia.ktvlib.fragment.UserInfoAdvanceFragment
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameEndNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStatus
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickDoneNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickTipNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSingStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusTriggerPickNotify
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusViewModel
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusInteractViewModel as HeartbeatChorusViewModel2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import events.RefreshGameEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import analytics.FragmentFactory as RoomLogger
import androidx.fragment.app.l
import androidx.fragment.app.s
import pagelog.PageInfoProvider as PageNameProvider
import q71.a_2
import r71.b_2
import appevent.RechargeEvent
import user.CurrentUserIdProvider
import bw.HeartbeatChorusUtils
import java.util.concurrent.TimeUnit

class HeartbeatChorusGameFragment : RoomModeFragment() {

    /**
     * Resolved on first use, so the first access fixes which instance this fragment talks to.
     */
    private val viewModel: HeartbeatChorusViewModel by lazy { getViewModel(HeartbeatChorusViewModel::class.java) }
    private var binding: ScreenUtils? = null
    /**
     * Handle of the timeout scheduled by startGameTimeout; null when none is pending or after
     * disposeTimer.
     */
    private var pickTimer: b_2? = null
    /**
     * At most one pick dialog is kept; toggleSceneDialog refreshes this one instead of opening a
     * second while it is showing.
     */
    private var dialog: HistoryGiftAnimView? = null
    /**
     * Stays 0 until PreDrawListener sees a positive gameView height; while it is 0,
     * applyLayoutState falls back to dimension resources.
     */
    private var containerHeight: Int = 0

    /**
     * All five children go into a single transaction, which l() then finishes.
     */
    private fun addChildFragments() {
        val transaction = childFragmentManager.beginTransaction()
        addChatFragment(transaction)
        addShowyFragment(transaction)
        addMenuFragment(transaction)
        addInteractFragment(transaction)
        addUserFragment(transaction)
        transaction.l()
    }

    private fun addChatFragment(transaction: FragmentTransaction) {
        val chatFragment = createFragment(HeartbeatChorusChatFragment::class.java)
        transaction.s(R.id.IG, chatFragment)
    }

    private fun addMenuFragment(transaction: FragmentTransaction) {
        val menuFragment = createFragment(HeartbeatChorusMenuFragment::class.java)
        transaction.s(R.id.nH, menuFragment)
    }

    private fun addShowyFragment(transaction: FragmentTransaction) {
        val showyFragment = createFragment(HeartbeatChorusShowyFragment::class.java)
        registerShowyFragment(showyFragment)
        transaction.s(R.id.UH, showyFragment)
    }

    private fun addInteractFragment(transaction: FragmentTransaction) {
        val interactFragment = createFragment(HeartbeatChorusInteractFragment::class.java)
        transaction.s(R.id.VH, interactFragment)
    }

    private fun addUserFragment(transaction: FragmentTransaction) {
        val userFragment = createFragment(HeartbeatChorusUserFragment::class.java)
        transaction.s(R.id.MH, userFragment)
    }

    /**
     * Can be called with no timer pending: it disposes only a timer not yet disposed and always
     * clears the field.
     */
    private fun disposeTimer() {
        pickTimer?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        pickTimer = null
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun observeNotifications() {
        // Collection runs in lifecycleScope while the lifecycle is at least CREATED. onViewCreated
        // starts it.
        viewModel.getNotifyFlow().flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).onEach {
            when (it) {
                is HeartbeatChorusGameStartNotify -> disposeTimer()
                is HeartbeatChorusGameEndNotify -> dismissDialog()
                is HeartbeatChorusPickDoneNotify -> dismissDialog()
                is HeartbeatChorusTriggerPickNotify -> {
                    // A trigger-pick notification opens scene "3" only when the heart type is
                    // TYPE_HEART_OTHER.
                    when (viewModel.getGameStatus().heartType) {
                        HeartbeatChorusGameStatus.HeartType.TYPE_HEART_OTHER -> toggleSceneDialog("3")
                        else -> Unit
                    }
                }
                is HeartbeatChorusPickTipNotify -> {
                    // Pick tips sent by the current user are ignored; a tip from anyone else opens
                    // scene "2" only while the heart type is TYPE_HEART_UKNOW.
                    if (it.opUid != CurrentUserIdProvider.getUserId() && viewModel.getGameStatus().heartType == HeartbeatChorusGameStatus.HeartType.TYPE_HEART_UKNOW) {
                        toggleSceneDialog("2")
                    }
                }
                is HeartbeatChorusSingStartNotify -> {
                    // The close button appears at sing start only if closing is available and no
                    // pick is done yet; onHeartTypeChanged or onCloseClick hides it again.
                    if (viewModel.isCloseAvailable() && !viewModel.isPickDone()) {
                        binding?.closeView?.visibility = View.VISIBLE
                    }
                }
                else -> Unit
            }
        }.launchIn(lifecycleScope)
    }

    private fun subscribeEvents() {
        // Each subscription handle goes to addDisposable; the ?.let skips that call if subscribe
        // yields null.
        AppEventBus.getDefault().toObservable(RefreshGameEvent::class.java).observeOn(a_2.a())
            .subscribe { onRefreshEvent(it) }?.let(::addDisposable)
        AppEventBus.getDefault().toObservable(RechargeEvent::class.java).observeOn(a_2.a())
            .subscribe { onRechargeRequested(it) }?.let(::addDisposable)

        // Observed with viewLifecycleOwner, so updates stop with the view rather than the
        // fragment.
        viewModel.getHeartTypeData().observe(viewLifecycleOwner) {
            onHeartTypeChanged(it)
        }
    }

    private fun onHeartTypeChanged(it: HeartbeatChorusGameStatus.HeartType?) {
        // The new heart type value is not read; any change hides the close button once the pick is
        // done.
        if (viewModel.isPickDone()) {
            binding?.closeView?.visibility = View.GONE
        }
    }

    private fun onRefreshEvent(it: RefreshGameEvent) {
        viewModel.refreshGameStatus()
    }

    private fun onRechargeRequested(it: RechargeEvent) {
        // Sends room message 740024, then records the recharge-show analytics event with this
        // room's log params.
        sendRoomMessage(740024)

        AnalyticsTracker2.trackEvent(
            "voice_rtchorusmatchsccdpage_recharge_show",
            HeartbeatChorusUtils.buildLogParams(getRoomId())
        )
    }

    private fun startGameTimeout() {
        // Scheduled only when not matching. Unless a game-start notification or onDestroyView
        // disposes it first, onTimeout runs after 10000 ms.
        if (!viewModel.isMatching()) {
            pickTimer = a_2.a()
                .scheduleDirect({ onTimeout() }, 10000L, TimeUnit.MILLISECONDS)
        }
    }

    private fun onTimeout() {
        sendRoomMessage(900003)
        ToastUtils.show(com.lorrenia.quasato.shared.resource.R.string.ir)
    }

    private fun setupPreDrawListener() {
        // Needs the binding that onCreateView sets; without it no listener is added and
        // containerHeight stays 0.
        binding?.let {
            val preDrawListener = PreDrawListener(it, this)
            it.gameView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }
    }

    private fun observeLayoutState() {
        // Every layout-state change re-sizes the container through applyLayoutState.
        getViewModel(HeartbeatChorusViewModel2::class.java)
            .getLayoutState().observe(viewLifecycleOwner) {
                onLayoutStateChanged(it)
            }
    }

    private fun onLayoutStateChanged(it: Int?) {
        applyLayoutState(it!!)
    }

    private fun trackPageShow() {
        // The page-show event name depends on whether the view model is still matching.
        val event = if (viewModel.isMatching()) {
            "voice_rtchorusmatchingpage_invitepage_show"
        } else {
            "voice_rtchorusmatchsccdpage_page_show"
        }
        RoomLogger.logEvent(event, getRoomId())
    }

    private fun onCloseClick(view: View?) {
        // Closing counts as a pick request with "4"; the button is hidden right away, before any
        // result.
        viewModel.requestPick("4")
        binding?.closeView?.visibility = View.GONE
    }

    private fun applyLayoutState(state: Int) {
        // State 4 takes 55% of the measured height, any other state 65%: with containerHeight
        // 1000, state 4 gives 550 and state 0 gives 650; with height 0 the dimension g or f is
        // used instead.
        val maxContainer = when (state) {
            4 -> {
                if (containerHeight <= 0) {
                    ResourceUtils.getDimen(R.dimen.g)
                } else {
                    (containerHeight * 0.55f).toInt()
                }
            }
            else -> {
                if (containerHeight <= 0) {
                    ResourceUtils.getDimen(R.dimen.f)
                } else {
                    (containerHeight * 0.65f).toInt()
                }
            }
        }
        binding?.containerLayout?.setLayoutHeight(maxContainer)
    }

    private fun toggleSceneDialog(scene: String) {
        val currentStatus = viewModel.getPickRequestStatus().value?.state
        when {
            // While the pick request is loading or has succeeded, no dialog is opened or
            // refreshed. A showing dialog is refreshed and the scene argument is dropped.
            // Otherwise a new dialog for this scene and room is shown, but only if the fragment
            // has an activity.
            currentStatus == ReqState.SUCCESS || currentStatus == ReqState.LOADING -> Unit
            dialog?.isShowing == true -> dialog?.refresh()
            else -> activity?.let {
                dialog = HistoryGiftAnimView(it, scene, getRoomId()).also { it.show() }
            }
        }
    }

    private fun showUserCard(userInfo: UserInfo, from: String?) {
        // Anonymous users get a tip instead of a user card.
        if (HeartbeatChorusUtils.isAnonymous(getRoomId(), userInfo)) {
            CurrentUserIdProvider.showTip("蒙面用户不可打开用户卡片")
        } else {
            // Without an activity that provides page names, the card is silently not shown.
            val provider = activity as? PageNameProvider ?: return
            UserInfoAdvanceFragment.show(childFragmentManager, UserCardParam().apply {
                setUserModel(RoomBean.buildUserBeanByUserInfo(userInfo))
                this.from = from
                this.page = provider.getCurrentPageName()
                // The card is opened watch-only and carries the source, current page name and room
                // id.
                this.onlyWatch = true
                this.roomId = getRoomId()
            })
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            // 810005 carries a ShowUserDialogEvent with its own source, 810015 a bare UserInfo
            // shown with source "public_chat"; a payload of any other type is ignored.
            810005 -> {
                (msg.obj as? ShowUserDialogEvent)?.let {
                    showUserCard(it.userInfo, it.from)
                }
            }
            810015 -> {
                (msg.obj as? UserInfo)?.let {
                    showUserCard(it, "public_chat")
                }
            }
            // The heart chip of a pick message in the chat (the partner picked first): the pick prompt, its scene the chip's.
            900004 -> toggleSceneDialog("5")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding stays null until this runs, which is why every later use goes through ?.
        binding = ScreenUtils.inflate(LayoutInflater.from(context), container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The dialog is dismissed before the superclass tears the view down; the timer is disposed
        // afterwards.
        dismissDialog()
        super.onDestroyView()
        disposeTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and the pre-draw hook are set before the children are added; the timeout is
        // scheduled last, after matching state has been read for the page-show event.
        binding?.closeView?.setOnClickListener { onCloseClick(it) }
        setupPreDrawListener()
        addChildFragments()
        observeNotifications()
        subscribeEvents()
        observeLayoutState()
        trackPageShow()
        startGameTimeout()
    }

    // Waits for the game view to be measured, then sizes the container from its height.
    private class PreDrawListener(
        private val binding: ScreenUtils,
        private val fragment: HeartbeatChorusGameFragment
    ) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            val height = binding.gameView.height
            // Returning true never cancels a draw; frames where the height is still 0 are skipped
            // and the listener keeps waiting.
            if (height > 0) {
                fragment.containerHeight = height
                // With no layout state yet, 0 is used, which takes the 65% branch.
                val state = fragment.getViewModel(HeartbeatChorusViewModel2::class.java).getLayoutState().value ?: 0
                fragment.applyLayoutState(state)
                // Removed after the first positive height, so containerHeight keeps that first
                // measurement for later layout-state changes.
                binding.gameView.viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    }

    companion object
}
