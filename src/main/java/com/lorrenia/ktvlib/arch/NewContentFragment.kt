/*
 * Hosts a room screen: it picks a room-mode child fragment for the current room, shows it in a
 * container, and swaps it when a join, rejoin, rebind or mode-change event asks for a different
 * fragment class. Every exit path (back press, quit dialog buttons, handler messages) first asks
 * KtvRoomManager for the room status; it then shows a status dialog or toast, asks for close
 * confirmation, or tears the room down. Teardown and mode switches go through runTaskWithTimeout.
 * If the child fragment needs asynchronous recycling, that method waits for the child's recycle
 * LiveData or a timer before running the task. finishRoom runs teardown once, guarded by the
 * roomClosed flag.
 */
package com.lorrenia.ktvlib.arch

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.CheckRoomStatus
import com.lorrenia.ktvlib.base.fragment.RoomModeFragment
import com.lorrenia.ktvlib.base.viewmodel.RoomViewModel
import com.lorrenia.ktvlib.common.bean.JumpRoomParam
import com.lorrenia.ktvlib.dialog.RoomDialogHost
import com.lorrenia.ktvlib.fragment.MultiVoiceFragment
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.game.ui.fragment.BaseGameRoomFragment
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.manage.UserManager
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomFragment
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvFragment
import com.lorrenia.ktvlib.sud.SudGameRoomFragment
import com.lorrenia.ktvlib.JumpRoomHelper
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.dialog.OnlineQuitDialog
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.shared.analytics.AnalyticsLogger
import com.lorrenia.quasato.shared.floatmgr.LoginUtils
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import com.lorrenia.quasato.user.UserStore

import roombind.RoomBindListener

import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.TimeUnit

import partyui.AnalyticsTracker
import partyui.CurrentUserIdProvider

import bus.EventBus

import roomstate.RoomModeHolder
import roomstate.RoomPolicy

import router.CommunityRouter
import router.DeepLinkRouter

import keyboard.KeyboardHelper

import config.AppConfig

import session.RoomSessionManager

import roomevent.RoomEvent

import scheduler.Schedulers

import observable.Observable

import scenefailure.RoomSceneFailure

import partyfactory.FragmentFactory

/**
 * Implements the room status dialog and the online quit dialog callbacks, so both dialogs report
 * their button choices back here.
 */
class NewContentFragment : PartyBaseFragment(), RoomDialogHost.Callback,
    OnlineQuitDialog.Listener {
    private val loadingContainer: View by bindView(R.id.mk)
    private val loadingView: STLoadingViewOptimized by bindView(R.id.bl)
    /**
     * The current room-mode child. It is null before the first show and after detachRoomFragment,
     * and most forwarding calls skip it unless isFragmentReady passes.
     */
    private var roomModeFragment: RoomModeFragment? = null
    /**
     * Taken in onAttach from the host context or parent fragment. It is used to unbind the room
     * and to read the gateway enter source.
     */
    private var roomBindListener: RoomBindListener? = null
    /**
     * Set in onViewCreated and read by saveSeatUsers to measure how long the user stayed.
     */
    private var createdTimeMillis = 0L
    /**
     * Read from the "from_feed" argument and false when that argument is absent. When true, back
     * press and the quit request skip the confirm dialogs and leave directly.
     */
    private var fromFeed = false
    /**
     * Names of tasks waiting on asynchronous child recycling. The set is synchronized because the
     * timeout callback and the LiveData observer both remove entries.
     */
    private val pendingTasks = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Switches fragments only when the class chosen for the new room and sub-mode differs from the
     * current child. A rejoin into the same mode keeps the existing child and its state.
     */
    private fun handleBindRoomSuccess(res: JoinRoomRes) {
        val targetClazz = getRoomFragmentClass(res.ktvRoomMode, res.ktvSubRoomMode)
        if (roomModeFragment?.javaClass != targetClazz) {
            logDebug(
                "onBindRoomSuccess",
                "fragment变更了 curr:${roomModeFragment?.javaClass?.simpleName} target:$targetClazz"
            )
            // switchRoomMode shows the first fragment when there is no child, and otherwise
            // releases the old child before replacing it.
            switchRoomMode(res.ktvRoomMode, res.ktvSubRoomMode)
        } else {
            logDebug(
                "onBindRoomSuccess",
                "需要的fragment相同，忽略即可:${roomModeFragment?.javaClass?.simpleName},${res.roomMode},${res.ktvSubRoomMode}"
            )
        }
    }

    companion object {
        /**
         * Packs the room, its id and the view type into arguments. roomBean(), currentRoomId() and
         * viewType() on the base class presumably read these arguments back.
         */
        fun create(room: RoomBean, viewType: Int): NewContentFragment {
            val args = Bundle()
            args.putParcelable("ktv_room_bean", room)
            args.putLong("roomId", room.id)
            args.putInt("ktv_view_type", viewType)

            val fragment = NewContentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 游戏间切换房间模式时，重置一下游戏中的状态
     */
    private fun resetGameRoom() {
        roomModeFragment
            ?.takeIf { it is BaseGameRoomFragment }
            ?.let {
                // A child that is not ready is reported and left alone, so game state is never
                // pushed into a fragment without a usable view.
                if (!isFragmentReady(it)) {
                    CurrentUserIdProvider.reportError("resetGameRoomStatus GameVoiceFragment还没准备好")
                    return@let
                }
                // Game status comes from the shared room data. A null value is reported instead of
                // being passed to the child.
                val status = roomData().gameRoomStatus()
                if (status != null) {
                    (it as BaseGameRoomFragment).onGameRoomStatus(status)
                } else {
                    CurrentUserIdProvider.reportError("resetGameRoomStatus 游戏间切换房间模式时，游戏数据为空")
                    return@let
                }
            }

    }

    private fun showRoomFragment(roomMode: Int, subRoomMode: Int) {
        // Fragment transactions need a live view. When the view is gone, the call is a no-op and
        // roomModeFragment stays as it was.
        if (!isViewAlive()) return

        // Removes the previous child first, so the field never points at a fragment that is no
        // longer in the container.
        detachRoomFragment()
        val fragment = createRoomFragment(roomMode, subRoomMode)
        roomModeFragment = fragment
        // The loading overlay stays visible until the new child's view is created.
        fragment.setViewCallback(object : PartyBaseFragment.Callback {
            override fun onViewReady(view: View, savedInstanceState: Bundle?) {
                hideLoading()
            }

            override fun onResume() {
            }
        })

        // Updates the global mode holder before the child starts, for code that reads
        // RoomModeHolder.
        setRoomModeFlag(roomMode)

        val bundle = Bundle().apply {
            putInt("room_mode", roomMode)
            putInt("sub_room_mode", subRoomMode)
        }
        AnalyticsLogger.logEvent("show_party_fragment", bundle)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
            R.id.Ns,
            fragment
        )
        // commitAllowingStateLoss lets the swap happen even after the host has saved its state, at
        // the cost of the transaction not being restored.
        transaction.commitAllowingStateLoss()
        // Records this step on the room's session.
        KtvRoomManager.roomSession(roomBean().id)
            .markStep("showRoomFragment")
    }

    private fun unbindRoom() {
        // Without a bind listener from onAttach, nothing is unbound.
        logDebug("unbindRoom", "unbindRoom:${roomBindListener?.javaClass?.simpleName}")
        roomBindListener?.let {
            KtvRoomManager.unbindRoom(currentRoomId(), it)
        }
    }

    /**
     * This is the close path used by the quit dialog's close button and message 810034.
     * runAfterExit only reaches confirmExitRoom when the status is idle; on a busy status it is
     * dropped.
     */
    private fun exitRoomWithCheck(runAfterExit: Runnable?) {
        val context = context ?: return destroyRoom()
        val fragment = roomModeFragment
        // With no child or a dead activity there is nothing to confirm, so the room is torn down
        // directly.
        if (fragment == null || !ActivityUtils.isActivityAlive(context)) {
            destroyRoom()
            return
        }
        // The exit path passes check type 1. leaveRoomWithCheck passes 0 and jumpRoomWithCheck
        // passes 2, and the same value is forwarded to handleCheckStatus.
        val status = KtvRoomManager.checkRoomStatus(
            currentRoomId(),
            1
        )
        if (!status.isIdle) {
            handleCheckStatus(
                status,
                context,
                1
            )
            return
        }
        confirmExitRoom(runAfterExit)
    }

    private fun confirmExitRoom(runAfterExit: Runnable?) {
        // Holds the callback weakly, so a pending confirmation does not keep it alive. If it has
        // been collected by confirmation time, it is silently skipped.
        val runnable = runAfterExit?.let { WeakReference(it) }
        // With no context, no confirmation is requested and the room stays open.
        context?.let {
            addDisposable(
                LoginUtils(it)
                    .requestClose()
                    .subscribe { confirmed: Boolean ->
                        if (!confirmed) return@subscribe
                        // On confirmation the order is caller callback, then the child's close
                        // hook, then closing the room, then unbinding. A refusal does nothing.
                        runnable?.get()?.run()
                        roomModeFragment?.onCloseRoom()
                        RoomController.closeRoom(currentRoomId())
                        unbindRoom()
                    }
            )
        }
    }

    /**
     * This is the leave path for back press and the leave button. An idle status destroys the room
     * at once, with no confirm step, unlike exitRoomWithCheck.
     */
    private fun leaveRoomWithCheck() {
        val context = context ?: return destroyRoom()
        val fragment = roomModeFragment
        if (fragment == null || !ActivityUtils.isActivityAlive(context)) {
            destroyRoom()
            return
        }
        val status = KtvRoomManager.checkRoomStatus(
            currentRoomId(),
            0
        )
        if (status.isIdle) {
            destroyRoom()
        } else {
            handleCheckStatus(status, context, 0)
        }
    }

    /**
     * Used for message 810035. The target can be a RoomBean or a Long room id, which onSwitchRoom
     * handles.
     */
    private fun jumpRoomWithCheck(any: Any) {
        val context = context ?: return destroyRoom()
        val fragment = roomModeFragment
        if (fragment == null || !ActivityUtils.isActivityAlive(context)) {
            destroyRoom()
            return
        }
        val status = KtvRoomManager.checkRoomStatus(
            currentRoomId(),
            2
        )
        // Stores the target on the status, so a status dialog can hand it back to onSwitchRoom
        // after the user agrees.
        status.switchObj = any
        if (!status.isIdle) {
            handleCheckStatus(
                status,
                context,
                2
            )
        } else {
            onSwitchRoom(any)
        }
    }

    /**
     * The class comes from FragmentFactory based on room id, modes and view type.
     */
    private fun createRoomFragment(roomMode: Int, subRoomMode: Int): RoomModeFragment {
        val fragmentClass = getRoomFragmentClass(roomMode, subRoomMode)
        return createFragment(fragmentClass)
    }

    /**
     * Both creation and the "same fragment?" comparisons use this lookup, so they always agree on
     * which class is wanted.
     */
    private fun getRoomFragmentClass(roomMode: Int, subRoomMode: Int): Class<out RoomModeFragment> {
        return FragmentFactory.getRoomFragmentClass(currentRoomId(), roomMode, subRoomMode, viewType())
    }

    /**
     * Any handleWay other than 0 or 1 does nothing, so the exit, leave or jump request is dropped.
     */
    private fun handleCheckStatus(roomStatus: CheckRoomStatus, ctx: Context, checkType: Int) {
        when (roomStatus.handleWay) {
            0 -> {
                //如果需要显示状态框
                FragmentFactory.showRoomStatusDialog(
                    ctx,
                    checkType,
                    currentRoomId(),
                    roomStatus,
                    this
                )
            }
            1 -> {
                //如果需要toast
                ToastUtils.showToast(roomStatus.roomStatusText)
            }
            else -> {}
        }
    }

    private fun showQuitDialog() {
        // Only view type 1 shows the quit flow. Other view types ignore message 810023.
        if (viewType() != 1) return
        KeyboardHelper.hideKeyboard(activity)
        if (fromFeed) {
            //如果是Feed界面进来的话，就直接退出房间
            leaveRoomWithCheck()
        } else {
            // Deactivates AnalyticsTracker before the quit dialog opens.
            AnalyticsTracker.setActive(false)

            // The dialog source is 7 when the child is one of the three multi-seat types from
            // isMultiRoomFragment, and 6 otherwise.
            val finalFrom = if (isMultiRoomFragment()) {
                7L
            } else {
                6L
            }
            val dialog = OnlineQuitDialog.newInstance(this, finalFrom)
            dialog.safeShow(childFragmentManager, "OnlineQuitDialog")
        }
    }

    /**
     * Subscribes to RoomEvent on the main thread for the fragment's disposable lifetime, since
     * addDisposable holds the subscription.
     */
    private fun observeRoomEvents() {
        addDisposable(
            EventBus.getInstance()
                .toObservable(RoomEvent::class.java)
                .observeOn(Schedulers.mainThread())
                .subscribe { event ->
                    val roomBean = event.roomBean()
                    // Only type-8 events carrying a room bean whose id matches this room trigger a
                    // mode switch. Events for other rooms are ignored.
                    if (event.type() == 8 && roomBean != null && roomBean.id == currentRoomId()) {
                        switchRoomMode(roomBean.roomMode, roomBean.subRoomMode)
                    }
                }
        )

    }

    /**
     * 在房间停留超过3分钟时，保存麦位上的用户
     */
    private fun saveSeatUsers() {
        // Skips saving when less than 4 whole minutes have passed. diff / 60000 is integer
        // division, so 239999 ms gives 3 and is skipped, while 240000 ms gives 4 and saves.
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - createdTimeMillis
        if (diff / 60000 > 3) {
            //保存用户
            val beans = ArrayList<SeatItem>()
            // A null seat list leaves beans empty, so nothing is stored.
            val orders = roomData().seatItems()
            orders?.forEach { item ->
                //过滤空位置的用户
                if (item.userId != 0L) {
                    beans.add(item)
                }
            }
            // Nothing is written when every seat is empty, which keeps the last stored value.
            if (beans.isNotEmpty()) {
                //保存到本地中
                val toJson = JsonUtils.toJson(beans)
                toJson?.let {
                    // Stores the JSON of occupied seats through UserStore.setLastSendRoomId. A
                    // null JSON result stores nothing.
                    UserStore.setLastSendRoomId(it)
                }
            }
        }
    }

    private fun isMultiRoomFragment(): Boolean {
        return roomModeFragment?.let {
            // A null child counts as not a multi-room fragment.
            it is MultiVoiceFragment || it is MultiSeatRoomFragment || it is KtvFragment
        } ?: false
    }

    private fun logDebug(source: String, msg: String) {
        FragmentFactory.log("NewContentFragment#$source, $msg")
    }

    private fun setRoomModeFlag(mode: Int) {
        // Maps room mode 0 to holder value 1 and room mode 1 to holder value 2. Any other mode
        // leaves RoomModeHolder unchanged.
        when (mode) {
            0 -> {
                RoomModeHolder.mode = 1
            }
            1 -> {
                RoomModeHolder.mode = 2
            }
        }
    }

    private fun handleRoomSceneFailed(event: RoomSceneFailure) {
        // Falls back to an empty enter source when no bind listener is attached.
        val roomEnterSource = (roomBindListener?.getGatewayEnterSource() ?: "")
        FragmentFactory.log("newContentFragment 收到事件 PARTY_SOCKET_REFRESH_ROOM_SCENE_FAILED")
        // Error code 102002 offers a choice through a dialog. Every other code shows a toast and
        // ends the room right away.
        if (event.errCode == 102002) {
            // With no context, the 102002 path shows nothing and the room is not finished.
            context?.let {
                CurrentUserIdProvider.showRoomSceneFailedDialog(
                    it,
                    roomEnterSource,
                    { dialog, _ ->
                        dialog.dismiss()
                        // The re-enter button starts a new entry with the same enter source before
                        // finishing this room. finishRoom ignores repeat calls, so both buttons
                        // can safely end in it.
                        CurrentUserIdProvider.reenterRoom(
                            it,
                            roomEnterSource
                        )
                        finishRoom()
                    },
                    { dialog, which ->
                        //直接退出房间
                        dialog.dismiss()
                        finishRoom()
                    }
                )
            }
        } else {
            ToastUtils.showToastRes(SharedR.string.Ck)
            //不重新链接，直接退出房间
            finishRoom()
        }
    }

    /**
     * Marks the mode as not ready before any change. Code observing modeReadyState sees false
     * until the new mode reports ready.
     */
    private fun switchRoomMode(roomMode: Int, subRoomMode: Int) {
        if (roomModeFragment == null) {
            showRoomFragment(roomMode, subRoomMode)
        } else {
            RoomViewModel::class.java.let { t ->
                viewModel(t).modeReadyState().value = false
            }
            val target = getRoomFragmentClass(roomMode, subRoomMode)
            // Same class: the child is kept and only reconfigured. Game sub-modes reset the game
            // state, and the session is rebound to this room.
            if (roomModeFragment?.javaClass == target) {
                //如果当前房间Fragment和目标房间Fragment是同一个的话，就不移除fragment，重新配置参数即可
                if (FragmentFactory.isGameRoomMode(subRoomMode)) {
                    //如果是语音房切换为了游戏房，则初始化游戏
                    resetGameRoom()
                }
                if (FragmentFactory.isSudGameRoomMode(subRoomMode)) {
                    //如果是语音房切换为了游戏房，则初始化sud游戏
                    resetSudGameRoom()
                }
                RoomSessionManager.getInstance().bindRoom(currentRoomId())
            } else {
                // Different class: the switch data is cleared and the old child is released. The
                // replacement waits until the old child finishes recycling or 5000 ms pass.
                roomData().setSwitchData(null)
                clearRoomFragment()
                // clearLastTask is true, so if a second switch arrives while one is waiting, the
                // older name is dropped from the pending set and the newer task is queued.
                runTaskWithTimeout(5000, "switch_room_mode", true) {
                    // The session is cleared before the new fragment is shown, so the new child
                    // binds to a fresh session.
                    RoomSessionManager.getInstance().clear()
                    RoomSessionManager.getInstance().bindRoom(currentRoomId())
                    showRoomFragment(roomMode, subRoomMode)

                    // After the new child is in place, the room view model is told that the mode
                    // switch happened.
                    KtvRoomManager.roomViewModel(
                        currentRoomId(),
                        RoomViewModel::class.java
                    )
                        .onRoomModeSwitched()
                }
            }
        }
    }

    private fun resetSudGameRoom() {
        roomModeFragment
            ?.takeIf { it is SudGameRoomFragment }
            ?.let {
                // Same readiness guard as resetGameRoom. It applies only when the child is a
                // SudGameRoomFragment.
                if (!isFragmentReady(it)) {
                    CurrentUserIdProvider.reportError("resetGameRoomStatus GameVoiceFragment还没准备好")
                    return@let
                }
                (it as SudGameRoomFragment).resetSudGame()
            }

    }

    //销毁房间的变量防止其他地方重复调用
    private var roomClosed = false

    /**
     * 释放房间相关
     */
    private fun finishRoom() {
        //重复调用
        if (roomClosed) return
        //离开房间，保存当前用户
        saveSeatUsers()
        // The flag is set after saveSeatUsers but before teardown, so any repeat call returns
        // immediately.
        roomClosed = true
        UserManager.release()
        // releaseRoom is called on the child but the child is not removed. Removal happens only
        // through detachRoomFragment.
        clearRoomFragment()
        unbindRoom()
        RoomModeHolder.reset()
        // Marks the room as finished in AppConfig, which other code can check.
        AppConfig.setRoomFinished(true)
    }

    /**
     * Removes the child with a state-loss-tolerant commit and always nulls the field, even when
     * there was no child.
     */
    fun detachRoomFragment() {
        roomModeFragment?.let {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commitAllowingStateLoss()
        }
        roomModeFragment = null
    }

    /**
     * Dismisses the quit dialog, then starts the checked close path with no follow-up callback.
     */
    override fun onCloseRoomClick(onlineQuitDialog: OnlineQuitDialog) {
        onlineQuitDialog.dismissAllowingStateLoss()
        exitRoomWithCheck(null)
    }

    /** The room's join as the room page hands it to its pages: the join, or a rejoin (the room updated). */
    override fun onJoinRoom(joinRoomRes: JoinRoomRes, isMaster: Boolean, isReconnected: Boolean) {
        // The base class handles the join first. A reconnect goes to onRoomUpdated and a first
        // join to onRoomJoined, and both reach handleBindRoomSuccess.
        super.onJoinRoom(joinRoomRes, isMaster, isReconnected)
        if (isReconnected) onRoomUpdated(joinRoomRes) else onRoomJoined(joinRoomRes)
    }

    override fun onRoomJoined(res: JoinRoomRes) {
        super.onRoomJoined(res)
        handleBindRoomSuccess(res)
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        // Forwarded only to a ready child, so focus changes during setup or teardown are dropped.
        roomModeFragment?.takeIf { isFragmentReady(it) }?.dispatchWindowFocusChanged(hasFocus)
    }

    /**
     * 执行任务；当前房间Fragment需要异步回收时，等待回收完成或超时后再执行
     */
    @Synchronized
    fun runTaskWithTimeout(
        timeout: Long,        //最大等待时间
        taskName: String,     //任务名称一样的任务就不执行了
        clearLastTask: Boolean,    //是否放弃已经存在的任务，使用新的任务
        task: Runnable        //执行任务
    ) {
        // Two tasks with the same name cannot wait at the same time. A duplicate is reported and
        // dropped unless clearLastTask is set, in which case the earlier name is removed first.
        if (pendingTasks.contains(taskName)) {
            if (!clearLastTask) {
                CurrentUserIdProvider.reportError("已包含该任务，不再重复执行$taskName")
                return
            } else {
                FragmentFactory.log("忽略上次任务，使用新的任务:$taskName")
                pendingTasks.remove(taskName)
            }
        }
        // With no ready child, or a child that does not need asynchronous recycling, the task runs
        // at once on the calling thread.
        roomModeFragment?.takeIf { isFragmentReady(it) }?.let {
            if (it.needAsyncRecycle()) { //需要异步等待回收
                val liveData = it.recycleLiveData()
                // A child that needs recycling but exposes no LiveData also gets its task run
                // immediately.
                if (liveData == null) {
                    task.run()
                    return
                }
                FragmentFactory.log("等待异步回收待执行任务:$taskName")
                // The name is registered before waiting starts. Both the observer and the timer
                // check and remove it, so whichever finishes first runs the task.
                pendingTasks.add(taskName)
                // Event 810041 is sent when waiting starts, and 810042 is sent when it ends by
                // completion or by timeout.
                sendEvent(810041, null)
                //必须fragment的view是存在的情况下执行，否则liveData不回调
                liveData.observe(viewLifecycleOwner) { done ->
                    if (done) {
                        FragmentFactory.log("异步回收执行完毕，执行任务:$taskName")
                        pendingTasks.remove(taskName)
                        sendEvent(810042, null)
                        task.run()
                    }
                }

                val disposable = Observable.timer(
                    timeout,
                    TimeUnit.MILLISECONDS
                )
                    .observeOn(Schedulers.mainThread())
                    .subscribe({
                        // If the observer already ran the task, the name is gone and the timer
                        // only logs. Otherwise the timer removes the name, reports the timeout and
                        // runs the task itself.
                        if (pendingTasks.contains(taskName)) {
                            FragmentFactory.log("异步回收执行超时，执行任务:$taskName")
                            pendingTasks.remove(taskName)
                            sendEvent(810042, null)
                            CurrentUserIdProvider.reportError("异步回收超时，执行任务")
                            task.run()
                        } else {
                            FragmentFactory.log("超时检测，等待异步回收执行任务已经不存在，忽略:$taskName")
                        }
                    }, {
                    })
                if (disposable != null) {
                    // The timer subscription is added to the fragment's disposables, so it does
                    // not fire after disposal.
                    addDisposable(disposable)
                }
            } else { //不需要异步回收
                task.run()
            }
        } ?: run {
            task.run()
        }
    }

    override fun onSeeMoreClick(onlineQuitDialog: OnlineQuitDialog) {
        onlineQuitDialog.dismissAllowingStateLoss()
        // Asks the room view model for "see more" with argument 0. The callback only logs its
        // result.
        viewModel(RoomViewModel::class.java).requestSeeMore(0) { doNothing: Boolean ->
            logDebug("onSeeMoreClick", "doNothing :$doNothing")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val log =
            context.let { it is RoomBindListener }.toString() + " " + context.javaClass.simpleName + " parent:" + parentFragment?.javaClass?.simpleName
        logDebug("onAttach", log)
        // The parent fragment is checked second, so when both the activity and the parent fragment
        // implement RoomBindListener, the parent wins.
        if (context is RoomBindListener) {
            roomBindListener = context
        }
        if (parentFragment is RoomBindListener) {
            roomBindListener = parentFragment as RoomBindListener
        }
    }

    /**
     * Every branch returns true, so this fragment always consumes the back press. The child can
     * take it first through interceptBackPressed or its own onBackPressed.
     */
    override fun onBackPressed(): Boolean {
        val context = context
        if (context == null) {
            destroyRoom()
            return true
        }
        roomModeFragment?.takeIf { isFragmentReady(it) }?.let {
            if (it.interceptBackPressed()) {
                return true
            }
            if (it.onBackPressed()) {
                return true
            }
            // Only an owner who did not come from the feed goes through the owner checks. Everyone
            // else takes the leave path.
            return if (it.isRoomOwner() && !fromFeed) {
                //房主
                val status = KtvRoomManager.checkRoomStatus(
                    currentRoomId(),
                    1
                )
                // Sets isNegativeToExit on the status before choosing a branch, so the status
                // dialog on the non-idle path receives it.
                status.isNegativeToExit = true
                // Conditions are checked in order: a busy room shows the status dialog, LoginUtils
                // being enabled leads to close confirmation, RoomPolicy.isExitConfirmRequired
                // shows a dialog with replaced text, and otherwise the room is destroyed.
                when {
                    !status.isIdle -> {
                        //需要check
                        FragmentFactory.showRoomStatusDialog(
                            context,
                            1,
                            currentRoomId(),
                            status,
                            this
                        )
                        true
                    }
                    LoginUtils(context).isEnabled() -> {
                        confirmExitRoom(null)
                        true
                    }
                    RoomPolicy.isExitConfirmRequired() -> {
                        status.roomStatusText = ResourceUtils.getString(SharedR.string.XP)
                        FragmentFactory.showRoomStatusDialog(
                            context,
                            1,
                            currentRoomId(),
                            status,
                            this
                        )
                        true
                    }
                    else -> {
                        destroyRoom()
                        true
                    }
                }
            } else {
                leaveRoomWithCheck()
                true
            }
        } ?: run {
            // No ready child means nothing to check, so back press tears the room down.
            destroyRoom()
            return true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.j3, container, false)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Called when the user confirms closing in the status dialog. It still goes through the
     * LoginUtils confirmation.
     */
    override fun onConfirmCloseRoom() {
        confirmExitRoom(null)
    }

    /**
     * A rejoin may come with a different mode, so the fragment class is checked again.
     */
    override fun onRoomUpdated(res: JoinRoomRes) {
        super.onRoomUpdated(res)
        handleBindRoomSuccess(res)
    }

    override fun onTrimMemory(level: Int) {
        roomModeFragment?.takeIf { isFragmentReady(it) }?.onTrimMemory(level)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the stay timer used by saveSeatUsers.
        createdTimeMillis = System.currentTimeMillis()
        fromFeed = arguments?.getBoolean("from_feed", false) ?: false
        observeRoomEvents()
        // The first child is created only when none exists yet, taking its modes from the room in
        // the arguments.
        if (roomModeFragment == null) {
            showRoomFragment(roomBean().roomMode, roomBean().subRoomMode)
        }
    }

    /**
     * Called when the user confirms leaving in the status dialog.
     */
    override fun onConfirmLeaveRoom() {
        destroyRoom()
    }


    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        isViewAlive().let {
            if (it) {
                // Returns false when there is no child or the view is gone, so the key event
                // passes on to other handlers.
                return roomModeFragment?.dispatchKeyEvent(event)
                    ?: false
            }
            return false
        }
    }

    override fun onLeaveRoomClick(onlineQuitDialog: OnlineQuitDialog) {
        onlineQuitDialog.dismissAllowingStateLoss()
        leaveRoomWithCheck()
    }

    /**
     * A RoomBean target jumps through JumpRoomHelper with a "seemore" source. A Long target opens
     * a deep link built from the id. Other types are ignored.
     */
    override fun onSwitchRoom(obj: Any) {
        if (obj is RoomBean) {
            val param = JumpRoomParam()
            param.setRoomBean(obj as RoomBean?)
            param.setSource("seemore")
            param.setEnterSource("seemore")
            param.setLogRecordBean(LogRecordBean.obtain(currentPageName, sourceName))
            JumpRoomHelper.jumpRoom(context, param)
        } else if (obj is Long) {
            DeepLinkRouter.open(
                activity,
                CommunityRouter.buildRoomUrl(
                    obj.toLong().toString(),
                    "seemore",
                    "seemore"
                )
            )
        }
    }


    override fun handleMessage(msg: Message) {
        // The early return also skips super.handleMessage, so no message is handled once the view
        // is gone.
        if (!isViewAlive()) return
        super.handleMessage(msg)
        when (msg.what) {
            810023 -> {
                showQuitDialog()
            }
            810034 -> {
                exitRoomWithCheck(null)
            }
            810033 -> {
                leaveRoomWithCheck()
            }
            810035 -> {
                // A jump message with null obj is ignored.
                msg.obj?.let {
                    jumpRoomWithCheck(it)
                }
            }
            810036 -> {
                destroyRoom()
            }
            810082 -> {
                finishRoom()
            }
            810022 -> {
                (msg.obj as? String)?.let {
                    DeepLinkRouter.open(activity, it)
                }
            }
            700018 -> {
                (msg.obj as? RoomSceneFailure)?.let {
                    handleRoomSceneFailed(it)
                }
            }
        }
    }

    /**
     * Sends the rebind result through the same fragment check, then tells every room view model
     * that the room was re-entered.
     */
    override fun onRoomBound(res: JoinRoomRes) {
        handleBindRoomSuccess(res)
        roomViewModels().forEach { it.onRoomReentered(res) }
    }

    fun clearRoomFragment() {
        roomModeFragment?.releaseRoom()
    }

    fun destroyRoom() {
        // clearLastTask is false, so a second destroy while one is waiting on recycling is
        // reported and dropped. finishRoom itself also ignores repeats.
        runTaskWithTimeout(5000, "destroy_room", false) {
            finishRoom()
        }
    }

    fun hideLoading() {
        // Guarded because the bound views are unusable without a live view. The child's view-ready
        // callback can arrive during teardown.
        if (!isViewAlive()) return
        loadingContainer.visibility = View.GONE
        loadingView.visibility = View.GONE
    }

}
