/*
 * Joins a KTV room's audio session and holds the room's gather state and seat rights. enterRoom
 * runs once per instance and subscribes to login events. When the room is minimized, already
 * current, or has no bean, it resumes the controller. Otherwise it waits for any earlier SDK
 * session to end, obtains a gateway join answer or an RTC token, prepares the audio dump settings,
 * joins the SDK room and registers itself as RoomController's listener. seatCheckPending is set on
 * entry and when an unseated speaker joins; the next handleSeatList consumes it and mutes video
 * members missing from the seat list. Gather state and the page-supplied seat and playlist rights
 * are exposed through LiveData and callbacks.
 */
package com.lorrenia.ktvlib.base.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.error.ResultHolder
import app.AppHolder
import app.logger.RoomLogger
import app.prefs.AppPrefs
import room.RoomManager
import services.GoogleServices
import app.session.UserManager
import app.ui.callback.ActionCallback
import app.util.ListHelper
import com.jalbetec.model.StreamTokenInfo
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.controller.RoomSession
import com.lorrenia.ktvlib.manage.KtvRoomServer
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.ktvlib.utils.PartyAudioDumpHelper
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.GetSeatRes
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.smgateway.bean.token.KtvGetRTCTokenResponse
import com.lorrenia.quasato.online.utils.GiftSettings

class KtvRoomViewModel : BaseRoomViewModel(), RoomController.RoomListener {

    /**
     * Limits enterRoom to one run. It is never reset here, so a second enterRoom call on the same
     * instance does nothing.
     */
    private var entered = false
    /** 是否需要校验禁麦（enterRoom 或 onSpeakerJoined 时置 true，getSeatList 响应后消费） */
    private var seatCheckPending = false
    /**
     * Taken once at construction. connectRoom and applyRoomLimits call AppHolder.getRoomManager()
     * again instead of using this field.
     */
    private var roomManager: RoomManager = AppHolder.getRoomManager()

    companion object

    // ==================== 入口 ====================

    fun enterRoom(ctx: Context, lifecycleOwner: LifecycleOwner, callback: ActionCallback?) {
        // The flag is set before any early return, so the minimized path also counts as the one
        // entry.
        if (entered) return
        entered = true
        seatCheckPending = true // enterRoom 时主动校验
        observeLogin()

        if (RoomSession.isMinimized()) {
            exitRoom(callback)
            return
        }

        // If the SDK still reports a joined session, connecting waits until the state turns false.
        // Only an explicit false triggers it, and the observer then removes itself so that a later
        // false cannot connect twice.
        val ttmJoinRoom = RoomController.getSdkJoinedState()
        if (ttmJoinRoom.value == true) {
            ttmJoinRoom.observe(lifecycleOwner, object : Observer<Boolean?> {
                override fun onChanged(sdkJoined: Boolean?) {
                    if (sdkJoined == false) {
                        connectRoom(ctx, callback)
                        ttmJoinRoom.removeObserver(this)
                    }
                }
            })
        } else {
            // A false or null state connects at once.
            connectRoom(ctx, callback)
        }
    }

    /** 收到 speaker 上麦通知后校验禁麦 */
    private fun onSpeakerJoined(uid: Long) {
        val roomBean = roomManager.getRoomExtra()
        // The mute check runs only when multiRoomMuteConfig is true. A missing room extra counts
        // as off.
        val enable = roomBean?.multiRoomMuteConfig ?: false
        if (!enable) return
        val inSeat = SeatUtils.findSeat(uid)
        // A speaker that SeatUtils already finds in a seat needs no check. Only an unseated
        // speaker asks for a fresh seat list.
        if (inSeat == null) {
            // 标记需要校验，等 getSeatList 响应后由 handleSeatList 消费
            AppHolder.getSeatList()
            seatCheckPending = true
        }
    }

    fun handleSeatList(res: GetSeatRes) {
        // Consumes the flag, so one seat-list response serves one pending check. Responses that
        // arrive with no pending check are ignored.
        if (!seatCheckPending) return
        seatCheckPending = false
        // The flag is cleared even when the preference disables checking, so a disabled check is
        // dropped rather than deferred.
        if (AppPrefs.isSeatMuteCheckDisabled()) return
        muteUnmatchedSeats(res.seatItems)
    }

    // ==================== 初始化 ====================

    private fun observeLogin() {
        // Each login event asks RoomController to join or wait for re-login. The subscription goes
        // into the dispose list.
        val disposable = UserManager.registerLoginEvent().subscribe {
            RoomController.joinOrWaitReLogin()
        }
        addDispose(disposable)
    }

    // ==================== 连接与退出 ====================

    private fun connectRoom(context: Context, callback: ActionCallback?) {
        val token = AppHolder.getJoinRoomRes()
        val bean = AppHolder.getRoomManager().getRoomBean()
        // Resumes instead of joining when the room is minimized, there is no room bean, or the
        // bean is the room RoomController is already in.
        if (RoomSession.isMinimized() || bean == null || bean.id == RoomController.getCurrentRoomId()) {
            RoomController.isLeaving = false
            RoomController.setCallback(callback)
            RoomController.resume()
            return
        }
        // A room that RoomController refuses is reported to the callback with 730013 and no data.
        if (!RoomController.canJoin(bean)) {
            callback?.onResult(730013, null)
            return
        }
        GoogleServices.prepare(context, 0)
        // A room whose answer names its gateway is joined there first: the join's answer is the
        // room's (its stream token too).
        if (token == null && KtvRoomServer.hasGateway(bean)) {
            // The gateway's answer, which may be null, goes through joinWithToken. A null answer
            // therefore falls back to fetching an RTC token.
            KtvRoomServer.start(bean) { res -> joinWithToken(bean, res, callback) }
            return
        }
        joinWithToken(bean, token, callback)
    }

    private fun joinWithToken(bean: RoomBean, token: JoinRoomRes?, callback: ActionCallback?) {
        // A join answer already carries the stream token, so no separate token request is made.
        if (token != null) {
            joinRoom(bean, token.streamTokenInfo, callback)
            return
        }
        val ttmGetRoomTokenCallback = object : ResultHolder<KtvGetRTCTokenResponse>() {
            // A failed token request still joins, with a null token, so the token call never
            // blocks the join.
            override fun onError(e: Throwable) { joinRoom(bean, null, callback) }
            override fun onNext(res: KtvGetRTCTokenResponse) { joinRoom(bean, res.streamTokenInfo, callback) }
            override fun onComplete() {}
        }
        AppHolder.getRtcToken(bean.id, ListHelper.toList(RoomController.getTokenParams(bean)))
            .subscribe(ttmGetRoomTokenCallback)
        // The holder's disposable is read after subscribe and added to this view model's dispose
        // list.
        addDispose(ttmGetRoomTokenCallback.disposable)
    }

    private fun joinRoom(roomBean: RoomBean, token: StreamTokenInfo?, callback: ActionCallback?) {
        // The room and token reach RoomController, and the callback is set, before the dump
        // helper's setup runs.
        RoomController.prepareRoom(roomBean, token)
        RoomController.setCallback(callback)
        PartyAudioDumpHelper.createPrepareObservable()
            .subscribe({
                // A launch step of -1 leaves the audio feature to GiftSettings. Any other value
                // enables it only when the step is 1, so 0 or 2 disables it.
                if (AppPrefs.getLaunchStep() == -1) {
                    RoomController.setAudioFeatureEnabled(GiftSettings.isEnabled())
                } else {
                    RoomController.setAudioFeatureEnabled(AppPrefs.getLaunchStep() == 1)
                }
                RoomController.setDumpDirPath(PartyAudioDumpHelper.getDumpDirPath())
                finishJoinSetup()
            }, { finishJoinSetup() })
            .also { addDispose(it) }
    }

    private fun finishJoinSetup() {
        // The SDK room is joined and audio enabled before this view model takes RoomController's
        // callbacks and the limits are applied.
        RoomController.joinSdkRoom()
        RoomController.enableAudio()
        RoomController.setRoomListener(this)
        applyRoomLimits()
    }

    private fun applyRoomLimits() {
        val roomBean = AppHolder.getRoomManager().getRoomBean()
        val mode = roomBean?.subRoomMode ?: 0
        if (AvatarUtils.hasUserLimit(mode)) {
            // Applied only for sub-modes that have a user limit. A negative stored limit becomes
            // 100, so -1 gives 100 and 30 stays 30.
            val count = AppPrefs.getRoomUserLimit().takeIf { it >= 0 } ?: 100
            RoomController.setUserLimit(count)
        }
        // Video and game sub-modes get 70 and all others get 80. A missing bean counts as mode 0.
        val threshold = if (AvatarUtils.isVideoMode(mode) || AvatarUtils.isGameMode(mode)) 70 else 80
        RoomController.setThreshold(threshold)
    }

    private fun exitRoom(callback: ActionCallback?) {
        // Runs the same resume steps as connectRoom's early return, then clears RoomSession's
        // room.
        RoomController.isLeaving = false
        RoomController.setCallback(callback)
        RoomController.resume()
        RoomSession.setRoom(null)
    }

    // ==================== 禁麦校验 ====================

    private fun muteUnmatchedSeats(seatItems: List<SeatItem>) {
        val videoMembers = RoomController.getVideoMembers()
        if (videoMembers.isNullOrEmpty()) return
        val count = videoMembers.size
        for (i in 0 until count) {
            // A member counts as seated when any seat item's userId equals it. With members [5, 9]
            // and a seat only for 5, only 9 is muted.
            val isFind = seatItems.any { videoMembers[i] == it.userId }
            if (!isFind) {
                // A null member id becomes 0 and is skipped.
                val uid = videoMembers[i] ?: 0L
                if (uid != 0L) {
                    val mute = true
                    RoomLogger.log("party", "checkTTTSeat_fragment", "mute=$mute")
                    RoomController.muteUser(uid, mute)
                }
            }
        }
    }

    // ==================== RoomListener ====================

    override fun onUserJoined(uid: Long) {
        // The superclass runs first, then the seat mute check, then app event 730011 carrying the
        // uid.
        super.onUserJoined(uid)
        onSpeakerJoined(uid)
        AppHolder.sendEvent(730011, uid)
    }

    override fun onUserOffline(uid: Long) {
        super.onUserOffline(uid)
        AppHolder.sendEvent(730012, uid)
    }

    override fun onConnected() { super.onConnected() }

    override fun onDisconnected() { super.onDisconnected() }

    override fun onUserStateChanged(userId: String, code: Int, roomId: String) { super.onUserStateChanged(userId, code, roomId) }

    // The room's gathering description, as the room's info bar shows it (message 810043).
    private val gatherDesc = androidx.lifecycle.MutableLiveData<com.lorrenia.quasato.ktv.bean.RoomGatherDesc>()

    /**
     * Gives a read-only view of gatherDesc.
     */
    fun getGatherDescData(): androidx.lifecycle.LiveData<com.lorrenia.quasato.ktv.bean.RoomGatherDesc> = gatherDesc

    /** Loads the joined room's gathering description from the API. */
    fun loadGatherDesc() {
        // A room id of 0 means no joined room, so no request is made.
        val roomId = roomManager.currentRoomId()
        if (roomId == 0L) return
        // The response is delivered on the main thread. Only non-null data replaces the value, and
        // errors are dropped, so the last description stays in place.
        addDispose(ktvapi.KtvApiClient.get().getRoomGatherDesc(roomId)
            .compose(rx.RxSchedulers.ioToMain())
            .subscribe({ rsp -> rsp.data?.let { gatherDesc.value = it } }, {}))
    }

    /** The room's data for its info bar, loaded again. */
    fun refresh() = loadGatherDesc()

    /** The room's gather (convene): [status] 0 none, 1 convening, 2 cooling; [countdown] its seconds left. */
    class PublishStatus(private val status: Int, private val countdown: Long) {
        fun getStatus(): Int = status

        fun getCountdown(): Long = countdown
    }

    /** The user's seat rights in the room, as the room's page decides them: seats open to the user, the user hosts. */
    class SeatConfig {
        var enableSeat = true
        var isHost = false
    }

    /** The page that decides the user's seat rights (the grab-mic init page). */
    interface Listener {
        fun buildSeatConfig(): SeatConfig
    }

    /**
     * The page is held weakly. Once it is collected, refreshRoomState sets seatConfig to null.
     */
    private var listener: java.lang.ref.WeakReference<Listener>? = null

    /** The user's seat rights as the page last gave them (null: no page gives them). */
    var seatConfig: SeatConfig? = null
        private set

    fun addListener(listener: Listener) {
        // Replaces any earlier page and reads its seat rights at once.
        this.listener = java.lang.ref.WeakReference(listener)
        refreshRoomState()
    }

    /** The room's seats or game changed: the page's seat rights are read again. */
    fun refreshRoomState() {
        seatConfig = listener?.get()?.buildSeatConfig()
    }

    /** Who may use the gather's playlist and who may manage it. */
    class GatherPlaylistConfig {
        var canUse = false
        var canManage = false
    }

    /** The page that answers for the gather's playlist (the game room's info bar). */
    interface GatherPlaylistDelegate {
        fun canUseGatherPlaylistFragment(): GatherPlaylistConfig
    }

    /** Whether the gather's entrance shows, and the gather's state (null: not asked yet). */
    val gatherEnterStatus = androidx.lifecycle.MutableLiveData<Boolean>()
    val gatherStatus = androidx.lifecycle.MutableLiveData<PublishStatus?>()
    /**
     * The delegate is held strongly until setGatherPlaylistDelegate(null) is called.
     */
    private var gatherPlaylistDelegate: GatherPlaylistDelegate? = null

    fun getPublishStatus(): androidx.lifecycle.LiveData<PublishStatus?> = gatherStatus

    fun setGatherPlaylistDelegate(delegate: GatherPlaylistDelegate?) {
        gatherPlaylistDelegate = delegate
    }

    /**
     * Returns null when no delegate is set. The delegate is asked again on each call.
     */
    fun getGatherPlaylistConfig(): GatherPlaylistConfig? = gatherPlaylistDelegate?.canUseGatherPlaylistFragment()

    /** Opens the room's gather on the gateway (its sub-mode's), then reads its state back. */
    fun openGather() = sendGather(com.lorrenia.ktvlib.feature.gather.bean.req.OpenGatherReq(currentSubRoomMode()))

    /**
     * Uses the same path as openGather with a close request. The state is reread only when the
     * request completes.
     */
    fun closeGather() = sendGather(com.lorrenia.ktvlib.feature.gather.bean.req.CloseGatherReq(currentSubRoomMode()))

    /** The user leaves the gather: its state here is cleared. */
    fun exitGather() {
        // The value is set directly, without asking the gateway.
        gatherStatus.value = PublishStatus(0, 0)
    }

    /** The room's gather state from the gateway. */
    fun loadGatherStatus() {
        addDispose(AppHolder.request<com.lorrenia.ktvlib.feature.gather.bean.rsp.GatherStatusRes>(
            com.lorrenia.ktvlib.feature.gather.bean.req.GetGatherStatusReq())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ res ->
                val status = if (res.isOpenGather) 1 else if (res.isCooling) 2 else 0
                val left = if (status == 1) res.effectiveTime else if (status == 2) res.coolingTime else 0L
                gatherStatus.value = PublishStatus(status, left)
            }, {}))
    }

    /**
     * Returns 0 when there is no room bean.
     */
    private fun currentSubRoomMode(): Int = roomManager.getRoomBean()?.subRoomMode ?: 0

    private fun sendGather(request: com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest) {
        // Only completion reloads the status. An error leaves it as it was.
        addDispose(AppHolder.request<Any>(request)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({}, {}, { loadGatherStatus() }))
    }
}
