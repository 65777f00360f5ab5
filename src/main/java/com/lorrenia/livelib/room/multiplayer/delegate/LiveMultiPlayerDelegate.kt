/*
 * Drives the multi-seat layout of a live room: it builds and tears down the seat view, turns room
 * messages and bus events into seat, mic and camera changes, and opens the seat dialogs. Room
 * messages reach dispatchMessage, which is the main-looper handler's callback too and ignores
 * everything while multi-player is disabled in MultiSeatManager. Mic and camera changes follow one
 * path: copy the seat, apply the change locally at once, send it through
 * RoomGatherViewModel.updateSeatStatus while isPending blocks further switches, and roll back
 * locally on failure. Subclasses supply the device side (camera, mic, joining and leaving a seat);
 * the base versions either do nothing or throw.
 */
package com.lorrenia.livelib.room.multiplayer.delegate

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.jalbetec.JalbeTecHolder
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveJoinSeatInfo
import com.lorrenia.livelib.bean.LiveMultiPlayerInviteNotify
import com.lorrenia.livelib.bean.LiveMultiPlayerRankingNotify
import com.lorrenia.livelib.bean.LiveMultiPositionChange
import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo
import com.lorrenia.livelib.bean.LiveRoomPlayerSeatExtraBean
import com.lorrenia.livelib.bean.handleItemClick
import com.lorrenia.livelib.room.LiveRoomActivity
import com.lorrenia.livelib.room.delegate.LoginAccount
import com.lorrenia.livelib.room.dialog.LiveMultiPlayerContributionDialog
import com.lorrenia.livelib.room.dialog.LiveMultiPlayerSettingDialog
import com.lorrenia.livelib.room.fragment.LiveSeatUserListDialogFragment
import com.lorrenia.livelib.room.multiplayer.dialog.LiveMultiPlayerOperateBottomSheet
import com.lorrenia.livelib.room.multiplayer.view.LiveRoomMultiBgViewGroup
import com.lorrenia.livelib.room.presenter.LiveRoomPresenter
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.online.bean.BanUserConfig
import com.lorrenia.quasato.online.manager.MultiPlayerManager
import com.lorrenia.quasato.online.proto.LiveOperateType
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncLiveMultiSeatChange
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncMultiPlayerSetting
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.model.FollowResponseBean
import keyboard.KeyboardUtils
import liveconfig.LiveConfig
import livecamera.LiveCameraHelper
import live.event.SeatApplyEvent
import live.event.TargetSeatEvent
import liveevents.ToolsPanelRefreshEvent
import live.event.UserBanInfoEvent
import logging.Logger
import multiplayer.IMultiPlayerCallback
import network.ResponseCallback
import roomviewmodel.RoomGatherViewModel
import rxbus.EventBus
import rxbus.RxSchedulers
import seatmanager.MultiSeatManager
import seatmanager.PositionHelper
import seatview.MultiSeatClickListener
import seatview.MultiSeatView
import userapi.UserManager
import viewmodelfactory.ViewModelFactories

open class LiveMultiPlayerDelegate(
    activity: Activity,
    liveRoomProxy: LiveRoomPresenter?,
    private var multiPlayerViewFrame: FrameLayout?,
) : LoginAccount(activity, liveRoomProxy), IMultiPlayerCallback, MultiSeatClickListener {
    private val LOG_TAG = "LiveMulti"

    /**
     * Room id the seat view was last built for; it starts at -1 and onMultiPlayStatusChanged
     * compares it with the live id to decide between a seat-list refresh and a full rebuild.
     */
    private var currentRoomId: Long? = -1L

    // 麦位超时计数
    val SEAT_TIMEOUT_MSG = 80001
    /**
     * Posted by startPending with a 5 second delay; when it arrives, dispatchMessage clears
     * isPending so mic and camera switches unlock even if no result comes back.
     */
    private val DELAY_RESET_MSG = 80002

    private var seatFrameTop: FrameLayout? = null
    private var seatFrameBottom: FrameLayout? = null
    protected var multiBgView: LiveRoomMultiBgViewGroup? = null
        private set
    private var seatFrameLeft: FrameLayout? = null
    private var seatView: MultiSeatView? = null

    /**
     * Last multi-player status from MultiSeatManager; onViewerSizeChanged reports it with the seat
     * positions, and a change of it forces a full rebuild in onMultiPlayStatusChanged.
     */
    protected var multiPlayStatus: Int = -1
        private set
    /**
     * True until the first seat-list request after a rebuild has been sent; each such request
     * receives this value, and reset sets it back to true.
     */
    private var isInit: Boolean = true

    protected val manager: MultiSeatManager = MultiSeatManager.instance
    private var operateBottomSheet: LiveMultiPlayerOperateBottomSheet? = null      // 麦位操作弹窗
    private val positionHelper = PositionHelper.instance
    private var contributionDialog: LiveMultiPlayerContributionDialog? = null // 贡献榜排行弹窗
    private var seatUserListDialog: LiveSeatUserListDialogFragment? = null
    private var settingDialog: LiveMultiPlayerSettingDialog? = null

    // true while a seat status update waits for its result
    private var isPending = false

    /**
     * Created on first use; the cast needs the host activity to be a FragmentActivity, or that
     * first access throws.
     */
    private val viewModelLazy: Lazy<RoomGatherViewModel> = lazy {
        ViewModelProvider(
            (activity as FragmentActivity).viewModelStore,
            ViewModelFactories.get()
        )
            .get(RoomGatherViewModel::class.java)
    }

    protected fun getViewModel(): RoomGatherViewModel {
        return viewModelLazy.value
    }

    /**
     * Main-thread handler that sends every message, including this class's own delayed ones,
     * through dispatchMessage and always reports it as handled.
     */
    protected val handler =
        Handler(
            Looper.getMainLooper()
        ) { message ->
            dispatchMessage(message)
            true
        }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        // Looks up the seat containers and background view in the activity; any of them stays null
        // if the layout lacks that id, and later calls skip them.
        seatFrameLeft = getActivity()?.findViewById<FrameLayout>(R.id.E1)
        multiBgView = getActivity()?.findViewById<LiveRoomMultiBgViewGroup>(R.id.c7)
        seatFrameBottom = getActivity()?.findViewById<FrameLayout>(R.id.m2)
        seatFrameTop = getActivity()?.findViewById<FrameLayout>(R.id.D1)
        // Registers this delegate for the manager's callbacks, then builds the layout at once if
        // multi-player is already enabled; isAttach is true here, so a reset from this path keeps
        // the stored seat positions.
        manager.setMultiPlayerCallback(this)
        multiPlayStatus = manager.getMultiPlayStatus()
        if (manager.isMultiPlayerEnabled()) {
            updateMultiModel(multiPlayStatus, true)
        }
        manager.setNeedAttach(false)
        // When a join is requested and any of the three permissions is missing, message 132 is
        // sent with joinMode 2 and joinSource 1; in every other case, including a join with all
        // permissions granted, the seat user list opens with type -1.
        addDisposable(EventBus.getDefault().toObservable(SeatApplyEvent::class.java).F0 { event ->
            if (event.needJoin == true && !manager.hasPermissions(
                    getActivity(), listOf(
                        "android.permission.RECORD_AUDIO",
                        "android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                )
            ) {
                sendDelegateMessage(132, LiveJoinSeatInfo(event.seatInfo, joinMode = 2, joinSource = 1))
            } else {
                showSeatUserListDialog(-1, event.seatInfo)
            }
        })
        // A targeted seat event opens the same operation sheet as tapping a seat.
        addDisposable(EventBus.getDefault().toObservable(TargetSeatEvent::class.java).F0 {
            showSeatOperateSheet(it.targetSeat)
        })
        // Sticky subscription on the io-to-main scheduler, so a refresh posted before this
        // subscription still updates an open operation sheet.
        addDisposable(EventBus.getDefault().toObservableSticky(ToolsPanelRefreshEvent::class.java).p(RxSchedulers.ioToMain()).F0 {
            syncToolsPanel()
        })
    }

    override fun dispatchMessage(message: Message?) {
        // Drops every message while multi-player is disabled, including this class's own delayed
        // reset, so isPending is not cleared in that state.
        if (!manager.isMultiPlayerEnabled()) {
            return
        }
        when (message?.what) {
            // Message 18 disables multi-player first, so any message that follows is ignored, and
            // then tears down the seat view.
            18 -> {
                MultiSeatManager.instance.setMultiPlayerEnabled(false)
                reset()
            }
            // Incremental seat change; every branch refreshes the seat list before or instead of
            // acting, so checks against the local seat data use the updated list.
            7026 -> {
                val info = message.obj as? IncrSyncLiveMultiSeatChange
                if (info != null) {
                    Logger.i(LOG_TAG, "IDelegateMessage.MSG_ROOM_LIVE_MULTI_SEAT_CHANGE type=${info.operateType}")
                    when (info.operateType) {
                        // Another user pulled someone off a seat; if it is the current user, the
                        // seat is left without notifying the server, because the server already
                        // made the change.
                        LiveOperateType.LIVE_PULL_SEAT -> {
                            if (manager.isCurrentUser(info.seat_id, info.target_uid)) {
                                Logger.i(LOG_TAG, " 被别人踢下麦" + info.op_uid)
                                leaveSelfSeat(manager.getCurrentUserSeatInfo(), false)
                                ToastUtils.show(
                                    ResourceUtils.getString(
                                        R.string.U1,
                                        getOperatorRole(info)
                                    )
                                )
                            } else {
                                // For any other user's seat, only the seat list and an open
                                // operation sheet are refreshed.
                                getViewModel().requestSeatList(isInit, {
                                    syncToolsPanel()
                                }, {})
                            }
                        }
                        LiveOperateType.LIVE_MODIFY_SEAT -> {
                            getViewModel().requestSeatList(isInit, {
                                // The extra JSON says which ban changed; malformed JSON leaves
                                // extraBean null, so no ban handling runs, but the panel sync and
                                // pending reset below still do.
                                var extraBean: LiveRoomPlayerSeatExtraBean? = null
                                try {
                                    extraBean = Gson().fromJson(info.extra, LiveRoomPlayerSeatExtraBean::class.java)
                                } catch (ignore: Exception) {

                                }
                                Logger.i(LOG_TAG, "IDelegateMessage.LIVE_MODIFY_SEAT extra=${info.extra}")
                                extraBean?.let { extra ->
                                    when (extra.modify_type) {
                                        "camera_ban" -> {
                                            if (manager.isCurrentUser(info.seat_id, info.target_uid)) {
                                                // Re-applies the camera from the refreshed seat: it
                                                // stays open only if the seat says it is open and
                                                // the manager allows cameras, otherwise it is forced
                                                // closed; fromSelf false selects the ban log line.
                                                val isOpenCamera = isSeatStatusOpen(extra)
                                                Logger.i(LOG_TAG, "camera_ban_start:${manager.getCurrentUserSeatInfo()?.userInfo?.nickName ?: ""}--isOpen:${manager.getCurrentUserSeatInfo()?.isCameraOpened == true}")
                                                // 强制closeCamera || openCamera
                                                onCameraResult(
                                                    manager.getCurrentUserSeatInfo()?.isCameraOpened == true && MultiSeatManager.instance.isCameraOpenAllowed(),
                                                    false
                                                )
                                                ToastUtils.show(getBanMessageText(info, isOpenCamera, R.string.R1))
                                            }
                                        }
                                        "mute_ban" -> {
                                            if (manager.isCurrentUser(info.seat_id, info.target_uid)) {
                                                // The refreshed seat's micStatus, defaulting to 0,
                                                // is pushed to the device, so a server-side mute
                                                // takes effect locally.
                                                val isOpenMic = isSeatStatusOpen(extra)
                                                val seatInfo = manager.getCurrentUserSeatInfo()
                                                Logger.i(LOG_TAG, "mute_ban:${seatInfo?.userInfo?.nickName ?: ""}--isOpenMic:${extra.status == 0}")
                                                setMicStatus(seatInfo, seatInfo?.seatStatus?.micStatus ?: 0)
                                                ToastUtils.show(getBanMessageText(info, isOpenMic, R.string.S1))
                                            }
                                        }
                                    }
                                }
                                syncToolsPanel()
                                // A seat change that came back from the server ends the wait begun
                                // by startPending; the failure callback clears it too, so a failed
                                // refresh does not keep switches locked.
                                cancelPending()
                            }, {
                                cancelPending()
                            })
                        }
                        LiveOperateType.LIVE_APPLY_JOIN_SEAT -> {
                            getViewModel().requestSeatList(isInit, {
                                // The join request for this user's seat was accepted; with all
                                // three permissions granted the user joins at once, otherwise
                                // message 132 is sent with joinMode 2 and joinSource 2.
                                if (manager.isCurrentUser(info.seat_id, info.target_uid)) {
                                    Logger.i(LOG_TAG, " 收到同意上麦" + info.op_uid)
                                    val seatInfo = manager.getSeatInfo(info.seat_id)
                                    if (!manager.hasPermissions(
                                            getActivity(), listOf(
                                                "android.permission.RECORD_AUDIO",
                                                "android.permission.CAMERA",
                                                "android.permission.WRITE_EXTERNAL_STORAGE"
                                            )
                                        )
                                    ) {
                                        sendDelegateMessage(132, LiveJoinSeatInfo(seatInfo, joinMode = 2, joinSource = 2))
                                    } else {
                                        joinSeat(seatInfo)
                                    }
                                }
                                syncToolsPanel()
                                cancelPending()
                            }, {
                                cancelPending()
                            })
                        }
                        else -> {
                            getViewModel().requestSeatList(isInit, {
                                syncToolsPanel()
                            }, {})
                        }
                    }
                }
            }
            // Messages 4001 and 6004 clear the background view and close every tracked dialog.
            4001, 6004 -> {
                multiBgView?.clear()
                dismissAllDialogs()
            }
            // Message 6003 restarts a 60 second SEAT_TIMEOUT_MSG; removing the old one first keeps
            // only one timer queued, and messages 6002 and 7 cancel it.
            6003 -> {
                handler.removeMessages(SEAT_TIMEOUT_MSG)
                val timeoutMessage = Message.obtain()
                timeoutMessage.what = SEAT_TIMEOUT_MSG
                handler.sendMessageDelayed(timeoutMessage, 60000L)
            }
            6002 -> {
                handler.removeMessages(SEAT_TIMEOUT_MSG)
            }
            7 -> {
                handler.removeMessages(SEAT_TIMEOUT_MSG)
            }
            DELAY_RESET_MSG -> {
                isPending = false
            }
            7032 -> {
                showSeatUserListDialog(-1, null)
            }
            7031 -> {
                (message.obj as? IncrSyncMultiPlayerSetting)?.let { setting ->
                    val isAdminOperationChange = setting.setting?.adminOperation != MultiSeatManager.instance.setting?.adminOperation
                    val isApplyChange = setting.setting?.applySeat != MultiSeatManager.instance.setting?.applySeat
                    // Both change flags are computed before the new setting replaces the stored
                    // one, since they compare old with new; an open user list reacts only when
                    // admin operation or seat application changed.
                    MultiSeatManager.instance.setting = setting.setting
                    manager.setting = setting.setting
                    syncToolsPanel()
                    if (isInviteListShowing()) {
                        if (isAdminOperationChange || isApplyChange) {
                            seatUserListDialog?.S3()
                            ToastUtils.showRes(R.string.z2)
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends the wait for a seat status result early by dropping the queued DELAY_RESET_MSG as well
     * as clearing the flag.
     */
    private fun cancelPending() {
        handler.removeMessages(DELAY_RESET_MSG)
        isPending = false
    }

    /**
     * Locks mic and camera switches until a result arrives or 5 seconds pass; the flag is not
     * cleared on success, so it stays set until a seat change, the timeout or a failure callback.
     */
    private fun startPending() {
        isPending = true
        val message = Message.obtain()
        message.what = DELAY_RESET_MSG
        handler.sendMessageDelayed(message, 5000L)
    }

    private fun updateMultiModel(status: Int, isAttach: Boolean = false) {
        Logger.i(LOG_TAG, "updateMultiModel multiPlayStatus=${status} isAttach=$isAttach")
        if (manager.isMultiPlayerOpen()) {
            // Only status 3 builds the seat view while multi-player is open; any other status, or
            // a closed multi-player, resets instead.
            if (status == 3) {
                // The request receives isInit before it is set to false below, so only the first
                // request after a rebuild carries true; its result decides whether autoJoinSeat
                // joins a seat.
                getViewModel().requestSeatList(isInit, { canJoin ->
                    Logger.i("LiveMulti", "autoJoinSeat start")
                    autoJoinSeat(canJoin, status)
                })
                isInit = false
                // Switches the renderer to the dummy render before the old seat view is removed
                // and a new one is bound.
                JalbeTecHolder.setRender(LiveCameraHelper.getDummyRender())
                // The frame is hidden while the old view is removed and shown again before the new
                // view is added.
                multiPlayerViewFrame?.visibility = View.INVISIBLE
                removeMultiView()
                multiPlayerViewFrame?.visibility = View.VISIBLE
                // Seat positions are sent before refreshLayout and bindMultiView, so listeners get
                // the positions held from before this rebuild.
                sendMultiPosition(status)
                refreshLayout()
                bindMultiView(status)
                multiBgView?.setModel(status)
            } else {
                reset(isAttach)
            }
        } else {
            reset(isAttach)
        }
    }

    override fun onMultiPlayStatusChanged(status: Int) {
        val activity = getActivity()
        // Runs on the UI thread because this callback can arrive from elsewhere and it changes
        // views.
        activity?.runOnUiThread {
            Logger.i(
                LOG_TAG,
                "setModel=$status isInit=$isInit mCurrentRoomId=$currentRoomId realRoomId=${LiveConfig.getLiveModel()?.live_id}"
            )
            // A new status always forces a full rebuild by marking the next seat-list request as
            // the first.
            if (multiPlayStatus != status) {
                isInit = true
            }
            // Same status, same room and an existing view with seats: only the seat list is
            // refreshed and the view is kept; with an empty list it is rebuilt.
            if (!isInit && currentRoomId == LiveConfig.getLiveModel()?.live_id && seatView != null) {
                if ((manager.getSeatList()?.size ?: 0) > 0) {
                    getViewModel().requestSeatList(isInit)
                    return@runOnUiThread
                }
            }
            // The status and room id are stored before the rebuild, so the next call of the same
            // status for this room takes the refresh path.
            multiPlayStatus = status
            currentRoomId = LiveConfig.getLiveModel()?.live_id
            Logger.i(LOG_TAG, "updateMultiModel========")
            updateMultiModel(status)
        }
    }

    open fun onInviteNotify(info: LiveMultiPlayerInviteNotify?) {
    }

    /**
     * Attaches each ranking entry to the seat with the same seatId; entries with no matching seat
     * are dropped, and listeners are notified once after all entries.
     */
    fun updateRankingNotify(notify: LiveMultiPlayerRankingNotify?) {
        notify?.rankingListNotify?.forEach { detailInfo ->
            manager.getSeatList()?.firstOrNull { seat ->
                seat.seatId == detailInfo.seatId
            }?.rankingDetailInfo = detailInfo
        }
        manager.notifySeatsChanged()
    }

    override fun onFollowClick(targetSeat: LiveRoomMultiPlayerSeatInfo?) {
        // The follow runs only after the manager's login check hands FollowSeatAction a true
        // result.
        manager.checkLogin(getActivity(), FollowSeatAction(targetSeat))
    }

    override fun showSeatOperateSheet(info: LiveRoomMultiPlayerSeatInfo?) {
        // Only one seat sheet or user list at a time; a tap while either is added does nothing.
        if (isOperateSheetShowing() || isInviteListShowing()) {
            return
        }
        // localCameraStatus uses 0 for open and 1 for closed, the reverse of getCameraStatus,
        // where 1 means the camera is on; for example a running camera gives 0.
        info?.localCameraStatus = if (getCameraStatus() == 1) 0 else 1
        val operateList = manager.getOperateList(info?.seatId ?: 0)
        // 多选: 弹窗麦位操作选择
        if ((operateList?.size ?: 0) > 1) {
            // With more than one operation, the analytics event is reported and a sheet offers the
            // choices.
            reportOperatePopover(info)
            operateBottomSheet = LiveMultiPlayerOperateBottomSheet.newInstance(info, operateList)
            operateBottomSheet?.setOnOperateListener(this)
            getFragmentManager()?.let {
                operateBottomSheet?.Xt(it, "liveMultiPlayerOperateBottomSheet")
            }
            // 单选: 直接麦位操作
        } else if ((operateList?.size ?: 0) == 1) {
            // With exactly one operation it runs right away and no sheet opens.
            operateList?.get(0)?.handleItemClick(this, info)
        } else {
            // With no operations, or no list, S3 is called on any sheet kept from before.
            operateBottomSheet?.S3()
        }
    }

    private fun reportOperatePopover(seatInfo: LiveRoomMultiPlayerSeatInfo?) {
        // operate_class comes from the current user's uid, 0 when no user is known; the other
        // user's id is only sent with the event for others' seats.
        val uid = manager.getCurrentUser()?.uid ?: 0L
        if (MultiSeatManager.instance.isSelfSeat(seatInfo)) {
            AnalyticsTracker.track(
                "live_liveroom_operatemyselfpopover_show",
                AnalyticsTracker.Builder()
                    .add("live_id", LiveConfig.getLiveId())
                    .addString("operate_class", manager.getOperateClass(uid))
            )
        } else {
            AnalyticsTracker.track(
                "live_liveroom_operateoherspopover_show",
                AnalyticsTracker.Builder()
                    .add("live_id", LiveConfig.getLiveId())
                    .addString("operate_class", manager.getOperateClass(uid))
                    .add("target_uid", seatInfo?.userId ?: 0L)
            )
        }
    }

    // 显示贡献榜弹窗
    override fun showContributionDialog(seatInfo: LiveRoomMultiPlayerSeatInfo?) {
        // Choosing a user in the contribution list sends message 4 with that user; a null pick is
        // ignored.
        contributionDialog = LiveMultiPlayerContributionDialog.newInstance(seatInfo) { userInfo: UserInfo? ->
            if (userInfo != null) {
                sendDelegateMessage(4, userInfo)
            }
        }
        getFragmentManager()?.let {
            contributionDialog?.safeShow(it, "LiveMultiContributionDialog")
        }
    }

    /**
     * Message 7027 carries the status and the current seat positions; subclasses may override what
     * is sent.
     */
    open fun sendMultiPosition(status: Int) {
        sendDelegateMessage(
            7027,
            LiveMultiPositionChange(status, positionHelper.getSeatPositions())
        )
    }

    override fun onMicSwitch(seatInfo: LiveRoomMultiPlayerSeatInfo?, isBanMode: Boolean, isBan: Boolean) {
        seatInfo ?: return
        // A switch is refused while a previous seat status update is still pending.
        if (isPending) {
            ToastUtils.showRes(R.string.q2)
            return
        }
        // Changes go to a copy so the original seatInfo keeps the old mic status for the rollback
        // on failure.
        val seatCopy = seatInfo.copySeatInfo()
        var micStatus = 0
        // Self mode: a mic ban on the current user's own seat blocks the switch; otherwise the
        // copy's mute is toggled and the device mic is set before the server answers.
        if (!isBanMode) {
            if (manager.getCurrentUserSeatInfo()?.isMicBanned == true) {
                ToastUtils.show(
                    ResourceUtils.getString(
                        R.string.L1, ResourceUtils.getString(
                            R.string.S1
                        )
                    )
                )
                return
            }
            micStatus = seatCopy.toggleMute()
            Logger.i(LOG_TAG, "mute_self:${manager.getCurrentUserSeatInfo()?.userInfo?.nickName
                ?: ""}--isOpenMic:${micStatus == 0}")
            setMicStatus(manager.getCurrentUserSeatInfo(), micStatus)
        } else {
            // Ban mode: 1 bans and 0 lifts the ban on the target seat; nothing changes locally
            // until the server reply.
            seatCopy.seatStatus?.micStatus = if (isBan) 1 else 0
            micStatus = seatCopy.seatStatus?.micStatus ?: 0
        }
        // Status 0 means the mic is open, as the logs show, and the callback gets success, a
        // message and a result code.
        updateSeatStatus(seatCopy, "mute", micStatus) { success, msg, code ->
            if (!success) {
                cancelPending()
                Logger.i(LOG_TAG, "mute_self_update_fail:${manager.getCurrentUserSeatInfo()?.userInfo?.nickName
                    ?: ""}--isOpenMic:${micStatus == 0}--isBan:${isBan}")
                // 修改失败回退到原来状态
                if (!isBan) {
                    // Rollback applies whenever isBan is false; it restores the original seat's
                    // mic status, defaulting to 0.
                    setMicStatus(manager.getCurrentUserSeatInfo(), seatInfo.seatStatus?.micStatus ?: 0)
                }
                // Code 107006 gets the same text as the local mic-ban check above; otherwise the
                // server message is shown, or a generic text when it is empty.
                if (code == 107006) {
                    ToastUtils.show(ResourceUtils.getString(R.string.L1, ResourceUtils.getString(R.string.S1)))
                } else if (msg.isNotEmpty()) {
                    ToastUtils.show(msg)
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(
                            R.string.T1
                        )
                    )
                }
            } else {
                // Only ban-mode success shows a toast, built from the ban title and the mic label;
                // a self toggle succeeds silently.
                if (isBanMode) {
                    ToastUtils.show(ResourceUtils.getString(
                        R.string.J1, getBanTitle(isBan), ResourceUtils.getString(
                            R.string.S1
                        )
                    ))
                }
            }
        }
    }

    override fun onCameraSwitch(seatInfo: LiveRoomMultiPlayerSeatInfo?, isBanMode: Boolean, isBan: Boolean) {
        seatInfo ?: return
        if (isPending) {
            ToastUtils.showRes(R.string.q2)
            return
        }
        // Same copy-then-update flow as onMicSwitch, for the camera.
        val seatCopy = seatInfo.copySeatInfo()
        var cameraStatus = 0
        if (!isBanMode) {
            if (manager.getCurrentUserSeatInfo()?.isCameraBanned == true) {
                ToastUtils.show(
                    ResourceUtils.getString(
                        R.string.L1, ResourceUtils.getString(
                            R.string.R1
                        )
                    )
                )
                return
            }
            // 1 means the camera is running; opening from 0 is refused unless LiveConfig or the
            // manager permits the camera.
            val isStart = getCameraStatus()
            if (isStart == 0 && (!LiveConfig.isCameraPermitted() && !MultiSeatManager.instance.isCameraOpenAllowed())) {
                ToastUtils.showRes(R.string.d2)
                return
            }
            // Worked case: running camera 1 inverts to 0, the camera is closed at once, and
            // cameraStatus 1 is sent; from 0 it opens and 0 is sent, so the server uses 0 for
            // open.
            val newStatus = invertCameraStatus(isStart)
            Logger.i(LOG_TAG, "camera_start:${manager.getCurrentUserSeatInfo()?.userInfo?.nickName?:""}--isOpen:${newStatus == 1}")
            onCameraResult(newStatus == 1, true)
            if (newStatus != 1) {
                cameraStatus = 1
            }
        } else {
            // Ban mode only sets the target seat's server status, 1 for a ban and 0 for lifting
            // it, with no local camera change.
            seatCopy.seatStatus?.cameraStatus = if (isBan) 1 else 0
            cameraStatus = seatCopy.seatStatus?.cameraStatus ?: 0
        }
        updateSeatStatus(seatCopy, "camera", cameraStatus) { success, msg, code ->
            if (!success) {
                cancelPending()
                Logger.i(LOG_TAG, "switch_camera_update_fail:${manager.getCurrentUserSeatInfo()?.userInfo?.nickName?:""}--isOpenCamera:${cameraStatus == 0}--isBan:${isBan}")
                // 对于自己的麦位失败回退
                if (!isBan) {
                    // Rollback when isBan is false flips the camera again based on what
                    // getCameraStatus reports after the switch.
                    onCameraResult(invertCameraStatus(getCameraStatus()) == 1, true)
                }
                if (code == 107006) {
                    ToastUtils.show(ResourceUtils.getString(R.string.L1, ResourceUtils.getString(R.string.R1)))
                } else if (msg.isNotEmpty()) {
                    ToastUtils.show(msg)
                } else {
                    ToastUtils.show(
                        ResourceUtils.getString(
                            R.string.T1
                        )
                    )
                }
            } else {
                if (isBanMode) {
                    ToastUtils.show(ResourceUtils.getString(
                        R.string.J1, getBanTitle(isBan), ResourceUtils.getString(
                            R.string.R1
                        )
                    ))
                }
            }
        }
    }

    /**
     * Writes the status into both the server and local fields of the user's own seat before
     * sending it; the failure dialog below calls it with 1 to record the camera as closed.
     */
    fun updateCameraStatus(status: Int) {
        val seatInfo = manager.getMySeatInfo()
        seatInfo?.seatStatus?.cameraStatus = status
        seatInfo?.localCameraStatus = status
        // On success the pending flag is kept until the timeout or a seat change clears it.
        updateSeatStatus(seatInfo, "camera", status) { success, _, _ ->
            if (!success) {
                cancelPending()
            }
        }
    }

    private fun updateSeatStatus(
        seatInfo: LiveRoomMultiPlayerSeatInfo?,
        type: String,
        status: Int,
        callback: (Boolean, String, Int) -> Unit
    ) {
        // A null seat sends nothing, starts no pending state and never invokes the callback.
        if (seatInfo != null) {
            startPending()
            getViewModel().updateSeatStatus(seatInfo.seatId, type, status, callback)
        }
    }

    // 强制closeCamera || openCamera, then report the result
    private fun onCameraResult(isOpen: Boolean, fromSelf: Boolean) {
        // The local status follows the requested state even when switchCamera fails, and a failed
        // open shows a notice instead.
        val isSuccess = switchCamera(isOpen)
        val seatInfo = manager.getCurrentUserSeatInfo()
        if (fromSelf) {
            Logger.i(LOG_TAG, "camera_result:${manager.getCurrentUserSeatInfo()?.userInfo?.nickName ?: ""}--isOpen:$isOpen--isSuccess:$isSuccess")
        } else {
            Logger.i(LOG_TAG, "camera_ban_result:${manager.getCurrentUserSeatInfo()?.userInfo?.nickName ?: ""}--isOpen:$isOpen--isSuccess:$isSuccess")
        }
        seatInfo?.localCameraStatus = if (!isOpen) 1 else 0
        if (isOpen && !isSuccess) {
            // The notice uses the seat's layout size, 130 by 130 when that is unknown; its action
            // records the camera as closed on the server.
            LiveCameraHelper.showOpenCameraFailed(
                getActivity(),
                getStreamUser(),
                seatInfo?.layoutPosition?.width?.toFloat() ?: 130f,
                seatInfo?.layoutPosition?.height?.toFloat() ?: 130f,
                true
            ) {
                updateCameraStatus(1)
            }
        }
        // Listeners get the requested state, the current user's uid as a string and seat id 0 when
        // there is no seat.
        onCameraStatusChanged(manager.getCurrentUser()?.uid?.toString(), seatInfo?.seatId ?: 0, isOpen)
    }

    /**
     * The flag picks between R.string.K1 and R.string.A2, the same pair getBanMessageText chooses
     * from.
     */
    private fun getBanTitle(isBan: Boolean): String {
        return if (isBan) ResourceUtils.getString(
            R.string.K1
        ) else ResourceUtils.getString(
            R.string.A2
        )
    }

    /**
     * Builds the ban toast from the operator's role, the on or off word and the mic or camera
     * label passed in as functionName.
     */
    private fun getBanMessageText(currentSeat: IncrSyncLiveMultiSeatChange, isBan: Boolean, functionName: Int): String {
        return ResourceUtils.getString(
            R.string.M1,
            getOperatorRole(currentSeat),
            ResourceUtils.getString(if (isBan) R.string.K1 else R.string.A2),
            ResourceUtils.getString(functionName)
        )
    }

    private fun getOperatorRole(currentSeat: IncrSyncLiveMultiSeatChange): String {
        // Admin is checked before anchor, so an operator who is both is shown as admin; a plain
        // user yields an empty role.
        return if (MultiPlayerManager.isAdmin(currentSeat.op_uid)) {
            ResourceUtils.getString(R.string.r2)
        } else if (MultiPlayerManager.isAnchor(currentSeat.op_uid)) {
            ResourceUtils.getString(R.string.s2)
        } else {
            ""
        }
    }

    /**
     * Only status 1 counts as open; every other value counts as closed.
     */
    private fun isSeatStatusOpen(extraInfo: LiveRoomPlayerSeatExtraBean): Boolean {
        return extraInfo.status == 1
    }

    // 取反当前摄像头状态
    fun invertCameraStatus(currentStatus: Int): Int {
        // Maps 1 to 0 and any other value to 1.
        return if (currentStatus == 1) 0 else 1
    }

    /**
     * A dialog counts as showing only while it is added to its fragment manager, so one that was
     * created and never shown, or has been removed, is not showing.
     */
    private fun isInviteListShowing(): Boolean {
        return seatUserListDialog?.isAdded == true
    }

    private fun isOperateSheetShowing(): Boolean {
        return operateBottomSheet?.isAdded == true
    }

    /**
     * Only an added operation sheet is refreshed; nothing happens otherwise.
     */
    private fun syncToolsPanel() {
        if (isOperateSheetShowing()) {
            operateBottomSheet?.refreshItems()
        }
    }

    /**
     * Exceptions from removing the view are caught and ignored, so a missing frame or view does
     * not stop a rebuild or reset.
     */
    private fun removeMultiView() {
        try {
            multiPlayerViewFrame?.removeView(seatView)
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * The old view is removed first, so the frame holds at most one seat view from this delegate.
     */
    private fun bindMultiView(status: Int) {
        removeMultiView()
        val activity = getActivity()
        seatView = MultiSeatView(activity)
        // The new view fills the frame and sends its clicks back to this delegate through
        // MultiSeatClickListener.
        seatView?.setType(2)
        seatView?.setOnSeatClickListener(this)
        try {
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            multiPlayerViewFrame?.addView(seatView, params)
            seatView?.setModel(status)
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Hides and drops the seat view, resets the background and the seat manager, and removes every
     * queued handler message, the pending and seat timeout timers included.
     */
    open fun reset(isAttach: Boolean = false) {
        Logger.i(LOG_TAG, "LiveMultiDelegate reset null")
        multiPlayerViewFrame?.visibility = View.INVISIBLE
        removeMultiView()
        seatView = null
        multiBgView?.reset()
        manager.reset()
        isInit = true
        handler.removeCallbacksAndMessages(null)
        // Seat positions are kept only when resetting during the first attach from onViewCreated.
        if (!isAttach) {
            positionHelper.clear()
        }
    }

    /**
     * Stores the new state in LiveConfig before sending message 128, so receivers read the updated
     * value.
     */
    fun changeMultiPlayerState(enable: Boolean) {
        LiveConfig.setMultiPlayerState(enable)
        sendDelegateMessage(128)
    }

    // type 62: confirm leaving the seat, 63: confirm kicking a user
    private fun showConfirmDialog(type: Int, callback: ((Boolean) -> Unit)?) {
        // When the activity is destroyed no dialog opens and the callback is never invoked.
        if (!ActivityUtils.isActivityDestroyed(getActivity())) {
            val builder = SMAlertDialog.Builder(getActivity())
            builder.setContent(
                when (type) {
                    // Type 62 asks to confirm leaving a seat and type 63 to confirm removing a
                    // user; any other type shows an empty body.
                    62 -> ResourceUtils.getString(R.string.G1)
                    63 -> ResourceUtils.getString(R.string.P1)
                    else -> ""
                }
            )
            builder.setNegativeText(ResourceUtils.getString(CommonR.string.a))
            builder.setPositiveText(ResourceUtils.getString(R.string.r0))
            builder.setOnPositiveClickListener { _, _ ->
                callback?.invoke(true)
            }
            builder.setOnNegativeClickListener { _, _ ->
                callback?.invoke(false)
            }
            builder.show()
        }
    }

    fun showForceExitDialog(tips: String) {
        if (!ActivityUtils.isActivityDestroyed(getActivity())) {
            val builder = SMAlertDialog.Builder(getActivity())
            // A null or empty tips text falls back to R.string.k5.
            if (TextUtils.isEmpty(tips)) {
                builder.setContent(ResourceUtils.getString(R.string.k5))
            } else {
                builder.setContent(tips)
            }
            builder.setPositiveText(ResourceUtils.getString(R.string.r0))
            // The only button closes the dialog and finishes the room when the activity is a
            // LiveRoomActivity.
            builder.setOnPositiveClickListener { dialog, _ ->
                dialog.dismiss()
                Logger.i(logTag, "activity onFinish by multi force exit dialog")
                (getActivity() as? LiveRoomActivity)?.onFinish()
            }
            // The dialog cannot be cancelled by back or an outside touch, so the only way out is
            // the button.
            builder.setCancelable(false)
            builder.setCanceledOnTouchOutside(false)
            builder.show()
        }
    }

    open fun showSeatUserListDialog(type: Int, seatInfo: LiveRoomMultiPlayerSeatInfo?) {
        // Only type 1 is blocked while a sheet or list is showing; other types always open a new
        // list and replace the stored one.
        if (type == 1 && (isOperateSheetShowing() || isInviteListShowing())) {
            return
        }
        // The list's callback calls S3 on the list, then opens the settings dialog with the shared
        // view model.
        seatUserListDialog = LiveSeatUserListDialogFragment.newInstance(type, seatInfo) {
            val supportFragmentManager = (getActivity() as? FragmentActivity)?.supportFragmentManager
            if (supportFragmentManager != null) {
                seatUserListDialog?.S3()
                settingDialog = LiveMultiPlayerSettingDialog.newInstance(getViewModel())
                settingDialog?.safeShow(supportFragmentManager, "LiveMultiPlayerSettingDialog")
            }
        }
        getFragmentManager()?.let {
            seatUserListDialog?.safeShow(it, "LiveInviteListDialog")
        }
    }

    // 下麦
    override fun onLeaveSeat(seatInfo: LiveRoomMultiPlayerSeatInfo?, needConfirm: Boolean) {
        // Leaving needs confirmation only when asked; cancelling the dialog leaves the seat
        // untouched.
        if (needConfirm) {
            showConfirmDialog(62) {
                if (it) {
                    leaveSelfSeat(seatInfo)
                }
            }
        } else {
            leaveSelfSeat(seatInfo)
        }
    }

    override fun onKickUser(seatInfo: LiveRoomMultiPlayerSeatInfo?, config: BanUserConfig?) {
        val userInfo = seatInfo?.userInfo
        operateBottomSheet?.S3()
        // With a ban config the user is removed at once and KickUserAction then posts the ban
        // event; without one a confirmation comes first and no ban event follows.
        if (config != null) {
            getViewModel().kickSeatUser(
                seatInfo?.seatId ?: 0,
                seatInfo?.userId ?: 0L,
                callback = KickUserAction(userInfo, config)
            )
        } else {
            showConfirmDialog(63) { confirmed ->
                if (confirmed) {
                    getViewModel().kickSeatUser(seatInfo?.seatId ?: 0, seatInfo?.userId ?: 0L)
                }
            }
        }
    }

    /**
     * The seat position is passed as the list type, so position 1 is subject to the type 1 guard
     * in showSeatUserListDialog; a null seat is ignored.
     */
    override fun onSeatClick(seatInfo: LiveRoomMultiPlayerSeatInfo?, seatPosition: Int) {
        KeyboardUtils.hideKeyboard(hostContext)
        seatInfo?.let {
            showSeatUserListDialog(seatPosition, seatInfo)
        }
    }

    /**
     * Forwards the tapped seat as message 129.
     */
    override fun onSeatClicked(seatInfo: LiveRoomMultiPlayerSeatInfo?) {
        sendDelegateMessage(129, seatInfo)
    }

    /**
     * The seat view and background get the same list, so both show the same seats.
     */
    override fun onSeatListChanged(list: List<LiveRoomMultiPlayerSeatInfo>?) {
        seatView?.setSeatList(list)
        multiBgView?.updateSeats(list)
    }

    override fun onApplySeat(seatInfo: LiveRoomMultiPlayerSeatInfo?, position: Int) {
        // The request needs a valid activity; otherwise it is only logged.
        if (getActivity()?.isActivityValid() == true) {
            MultiSeatManager.instance.applySeat(getActivity(), position, seatInfo, 1)
        } else {
            Logger.i(LOG_TAG, "根据权限操作上麦失败，activity已销毁")
        }
    }

    /**
     * The new size is only logged; message 7027 resends the current status with the seat positions
     * from positionHelper.
     */
    override fun onViewerSizeChanged(width: Int, height: Int, isVisible: Boolean, marginTop: Int) {
        Logger.i(LOG_TAG, "onViewerSizeChanged width=$width height=$height isVisible=$isVisible marginTop=$marginTop")
        sendDelegateMessage(7027, LiveMultiPositionChange(multiPlayStatus, positionHelper.getSeatPositions()))
    }

    open fun joinSeat(seatInfo: LiveRoomMultiPlayerSeatInfo?) {
        // When the manager does not allow cameras, the seat is marked camera closed (1) before
        // onSeatJoined reads it.
        if (!MultiSeatManager.instance.isCameraOpenAllowed()) {
            seatInfo?.seatStatus?.cameraStatus = 1
        }
        onSeatJoined(seatInfo, true)
        ToastUtils.showRes(R.string.t)
    }

    fun updateSeatVolume(uid: String?, isSpeaking: Boolean, volume: Int) {
        // Only speaking updates reach the seat view; silent ones are dropped, and an unknown uid
        // passes a null seat id.
        if (isSpeaking) {
            seatView?.let {
                val seatInfo = manager.getSeatInfoByUid(uid)
                it.updateVolume(seatInfo?.seatId, isSpeaking, volume)
            }
        }
    }

    /**
     * Calls S3 on each tracked dialog; a dialog that was never created is skipped.
     */
    open fun dismissAllDialogs() {
        contributionDialog?.S3()
        operateBottomSheet?.S3()
        seatUserListDialog?.S3()
        settingDialog?.S3()
    }

    fun refreshSeatLayout() {
        refreshLayout()
    }

    /**
     * Called by updateMultiModel and refreshSeatLayout; the base does nothing.
     */
    protected open fun refreshLayout() {
    }

    /**
     * Reached from onCameraResult; the base body throws, so a subclass on that path must override
     * it.
     */
    open fun onCameraStatusChanged(uid: String?, seatId: Int, isOpen: Boolean) {
        throw NullPointerException()
    }

    /**
     * Receives the result of the first seat-list request after a rebuild; the base body throws.
     */
    open fun autoJoinSeat(canJoin: Boolean, status: Int) {
        throw NullPointerException()
    }

    /**
     * Sets the device mic for a seat, where 0 means open; the base body throws.
     */
    open fun setMicStatus(seatInfo: LiveRoomMultiPlayerSeatInfo?, status: Int) {
        throw NullPointerException()
    }

    /**
     * Must return whether the camera reached the requested state; onCameraResult shows the failure
     * notice on false. The base body throws.
     */
    open fun switchCamera(isCameraOpen: Boolean): Boolean {
        throw NullPointerException()
    }

    /**
     * Must return 1 while the camera runs and any other value when it does not; the base body
     * throws.
     */
    open fun getCameraStatus(): Int {
        throw NullPointerException()
    }

    open fun onSeatJoined(seatInfo: LiveRoomMultiPlayerSeatInfo?, isSelf: Boolean) {
    }

    /**
     * notifyServer is false when the server already removed the user, as in LIVE_PULL_SEAT.
     */
    open fun leaveSelfSeat(seatInfo: LiveRoomMultiPlayerSeatInfo?, notifyServer: Boolean = true) {
    }

    /**
     * Callback for the login check; it follows the seat's user with the result toasts from
     * FollowCallback.
     */
    class FollowSeatAction(private val targetSeat: LiveRoomMultiPlayerSeatInfo?) : (Boolean) -> Unit {
        class FollowCallback : ResponseCallback<FollowResponseBean>() {
            override fun onFinish() {
            }

            /**
             * The server message is shown when present, otherwise a default text from the common
             * resources.
             */
            override fun onApiError(resultCode: Int, message: String?) {
                ToastUtils.show(message ?: ResourceUtils.getString(CommonR.string.E))
            }

            override fun onNetError(throwable: Throwable) {
                ToastUtils.show(ResourceUtils.getString(CommonR.string.L))
            }

            override fun onSuccess(data: FollowResponseBean?) {
                ToastUtils.show(ResourceUtils.getString(R.string.i))
            }
        }

        override fun invoke(hasPermission: Boolean) {
            // Nothing is sent when the check passes false; an unknown user id is sent as 0.
            if (hasPermission) {
                val callback = FollowCallback()
                UserManager.follow(
                    "LiveRoomPlayerOperateBean handleItemClick", (targetSeat?.userId ?: 0L).toString()
                )
                    .d(callback)
            }
        }
    }

    class KickUserAction(private val kickUserInfo: UserInfo?, private val bankUserInfo: BanUserConfig?) : (Boolean, Int) -> Unit {
        /**
         * The type argument is ignored; a confirmed kick posts the user and ban config for
         * whatever listens to UserBanInfoEvent.
         */
        override fun invoke(isConfirm: Boolean, type: Int) {
            if (isConfirm) {
                EventBus.getDefault().post(UserBanInfoEvent(kickUserInfo, bankUserInfo))
            }
        }
    }
}
