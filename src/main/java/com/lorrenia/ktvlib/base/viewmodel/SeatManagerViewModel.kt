/*
 * Keeps the seat state of a multi-voice room and turns seat taps, room messages and server replies
 * into seat requests, audio publishing changes and confirm dialogs. Seat requests go through
 * KtvGateway on RxJava (io to main), and their success and error handlers redraw the seat view via
 * SeatUtils or post to LiveData fields (dialog, joined state, seat id, multi-chat active, pending
 * action) that the UI observes. handleMessage dispatches numeric room message codes: a full seat
 * refresh (720001) redraws the seats and resyncs publishing and the own seat id, while an
 * incremental change (720101) patches the local list and then asks for a full refresh. Every join
 * attempt passes requestJoinSeat, where interceptJoin may stop it, before it becomes a seat move
 * or a fresh join. A delayed main-looper message queued by startSeatSync triggers the auto-invite
 * check, and joining or being invited cancels it; subclasses adjust behaviour through the open
 * hooks.
 */
package com.lorrenia.ktvlib.base.viewmodel

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiServiceHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.SeatJoinInfo
import com.lorrenia.ktvlib.base.bean.SeatJoinInfoVoice
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.controller.MultiVoiceController
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.dialog.InvitePopupData
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.ktvlib.utils.MessageHandler
import com.lorrenia.ktvlib.utils.SeatUtils
import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtilKt
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.disposeSafely
import com.lorrenia.quasato.ktv.bean.MultiAutoInviteSeatBean
import com.lorrenia.quasato.ktv.bean.StreamTypeChangedBean
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.EmojiMessageBean
import com.lorrenia.quasato.online.bean.SeatEmojiMessageBean
import com.lorrenia.quasato.online.manager.OnlineSongManager
import com.lorrenia.quasato.online.manager.RoomRoleManager
import com.lorrenia.quasato.online.smgateway.bean.KtvRoomIntimacyStatusChangeNotify
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomSeatChange
import com.lorrenia.ktvlib.feature.seat.bean.rsp.ChangeSeatRes
import com.lorrenia.quasato.online.smgateway.bean.multichat.GetSeatRes
import com.lorrenia.quasato.online.smgateway.bean.multichat.InviteUserJoinSeatNotify
import com.lorrenia.quasato.online.smgateway.bean.multichat.InviteUserJoinSeatResult
import com.lorrenia.ktvlib.feature.seat.bean.rsp.JoinSeatRes
import com.lorrenia.ktvlib.feature.seat.bean.rsp.ModifySeatRes
import com.lorrenia.ktvlib.feature.seat.bean.rsp.PullSeatRes
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.request.InviteUserJoinSeatRequest
import com.lorrenia.ktvlib.feature.applyseat.bean.rsp.ApplyJoinSeatRes
import com.lorrenia.quasato.online.smgateway.bean.response.InviteUserJoinSeatRes
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import common.MapBuilder
import common.MultiVoiceChatPresenter
import config.KtvConfig
import app.error.RequestException
import app.ktv.event.ConfirmDialogParams
import event.InviteListData
import app.ktv.event.SpeakingUserState
import gateway.KtvGateway
import logging.PartyLogger
import logrecord.LogRecorder
import net.ResponseCallback
import room.InviteShowCounter
import room.RoomManager
import rx.RxBus
import rx.RxSchedulers
import session.UserManager
import userinfo.UserInfoCache
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * A [androidx.lifecycle.ViewModel] to handle Seat related actions.
 */
abstract class SeatManagerViewModel : AudioPermissionViewModel(), MessageHandler {

    /**
     * Holds the `what` code of the delayed seat-refresh message; the same value is used to queue
     * it (startSeatSync) and to cancel it (removeMessages on join, invite and auto join).
     */
    companion object {
        private const val E_VOICE_HANDLER_REFRESH_SEAT = 3001
    }

    /**
     * The runtime subclass name, so each concrete view model gets its own name.
     */
    private val tag: String = javaClass.simpleName

    /**
     * Obtained once at construction; the seat list, own seat and role checks below all read it.
     */
    val roomManager: RoomManager = KtvGateway.getRoomManager()

    /**
     * Local mic preference, written by setMicMuted and by message 700402; updateSelfSeatState
     * reads it only when the seat status is 0.
     */
    private var micMuted = false

    /**
     * Set by message 700100 or 720101; while it stays false, the 2-second check in startSeatSync
     * asks for a seat refresh.
     */
    private var roomEntered = false

    /**
     * Read only in onCleared to decide whether to leave the seat.
     */
    private var isCleared = false

    /**
     * Set with setValue (main thread only) by onUserSpeaking and message 730003, unlike the other
     * fields, which use postValue.
     */
    private val mutableSeatEvent = MutableLiveData<SpeakingUserState>()
    val seatEvent: LiveData<SpeakingUserState> = mutableSeatEvent

    private val mutableDialog = MutableLiveData<ConfirmDialogParams>()
    val dialog: LiveData<ConfirmDialogParams> = mutableDialog

    private val mutablePendingAction = MutableLiveData<Runnable>()
    val pendingAction: LiveData<Runnable> = mutablePendingAction

    private val mutableJoinedState = MutableLiveData<Boolean>()
    val joinedState: LiveData<Boolean> = mutableJoinedState

    /**
     * -100 means the user sits on no seat: it is the initial value and the value syncSelfSeat
     * posts when no own seat is found.
     */
    private val mutableSeatId = MutableLiveData(-100)
    val seatId: LiveData<Int> = mutableSeatId

    /**
     * Posted by message 810061, by setActive and by onPermissionGranted when audio permission
     * changes.
     */
    private val mutableMultiChatActive = MutableLiveData<Boolean>()
    val multiChatActive: LiveData<Boolean> = mutableMultiChatActive

    /**
     * The latest incremental seat change from message 720101; syncRemoteMute receives a clone of
     * it.
     */
    private var lastSeatChange: IncrSyncRoomSeatChange? = null

    /**
     * The handler is built on first access through getHandler, so a view model that never uses it
     * never creates one.
     */
    private val handlerLazy = lazy {
        createMessageHandler()
    }

    /**
     * Moves the user from one seat to another; used by requestJoinSeat when the user already sits
     * somewhere, so a tap on another seat is a move rather than a second join.
     */
    private fun changeSeat(fromSeatId: Int, toSeatId: Int) {
        KtvGateway.changeSeat(fromSeatId, toSeatId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ onChangeSeatSuccess(fromSeatId, toSeatId, it) }, { onChangeSeatError(it) })
    }

    /**
     * The ids are copied into the response because onChangeSeatResult reads fromSeatId and
     * toSeatId from it to move the user in the seat view.
     */
    private fun onChangeSeatSuccess(fromSeatId: Int, toSeatId: Int, res: ChangeSeatRes) {
        res.fromSeatId = fromSeatId
        res.toSeatId = toSeatId
        onChangeSeatResult(res)
    }

    /**
     * Only a RequestException leads to an error dialog; any other throwable is dropped without
     * feedback.
     */
    private fun onChangeSeatError(t: Throwable) {
        (t as? RequestException)?.let { showJoinSeatError(it) }
    }

    /**
     * The reply body is not read; success only shows a toast.
     */
    private fun onInviteSuccess(res: InviteUserJoinSeatRes) {
        ToastUtilKt.showShortRes(R.string.z6)
    }

    private fun getCurrentSeatId(): Int? {
        return roomManager.getMySeat()?.seatId
    }

    /**
     * Starts from a generic message, replaces it with a specific string for the codes 102368 to
     * 102372, and otherwise asks NotifyUtils for a text, falling back to the generic one; a
     * throwable that is not a RequestException keeps the generic message.
     */
    private fun onInviteError(e: Throwable) {
        var message = ResourceUtils.getString(R.string.t6)
        if (e is RequestException) {
            val errCode = e.errCode
            message = when (errCode) {
                102368 -> ResourceUtils.getString(R.string.y6)
                102369 -> ResourceUtils.getString(R.string.x6)
                102370 -> ResourceUtils.getString(R.string.u6)
                102371 -> ResourceUtils.getString(R.string.v6)
                102372 -> ResourceUtils.getString(R.string.w6)
                else -> NotifyUtils.getErrorMessage(errCode, message)
            }
        }
        ToastUtilKt.showShort(message)
    }

    /**
     * Joins a seat the user does not sit on yet, with the seat id and join type taken from the
     * join info.
     */
    private fun joinSeatWithVoice(voice: SeatJoinInfoVoice) {
        KtvGateway.joinSeat(voice.seatId, voice.joinType)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ onJoinSeatSuccess(it) }, { onJoinSeatError(it) })
    }

    private fun getSeatList(): List<SeatItem>? {
        return roomManager.getSeatList()
    }

    /**
     * Delegates to the open onJoinSeatResult so subclasses can change what a successful join does.
     */
    private fun onJoinSeatSuccess(res: JoinSeatRes) {
        onJoinSeatResult(res)
    }

    /**
     * Request failures show the join error dialog and log the join click with status 0;
     * onJoinSeatResult logs the same event with status 1.
     */
    private fun onJoinSeatError(e: Throwable) {
        val exception = e as? RequestException
        if (exception != null) {
            showJoinSeatError(exception)
            AnalyticsTracker.logEvent("voice_voiceroom_join_click", MapBuilder.create().put("status", 0))
        }
    }

    /**
     * Handles a room message of tiny type 6; empty content is ignored.
     */
    private fun handleEmojiMessage(command: RoomMessageCommand) {
        if (TextUtils.isEmpty(command.tinyContent)) {
            return
        }
        // A paid seat emoji (its emoji_key) plays its own animation and result on the seat.
        GsonUtils.fromJson(command.tinyContent, SeatEmojiMessageBean::class.java)?.takeIf { it.emojiKey != null }?.let {
            it.fromUserName = command.fromNickName
            SeatUtils.getSeatView()?.showSeatEmoji(it.seatId, it)
            return
        }
        // Fallback for an ordinary emoji: reached only when the content is not a seat emoji with a
        // key; content that parses as neither is dropped.
        val emojiMessageBean: EmojiMessageBean = GsonUtils.fromJson(command.tinyContent, EmojiMessageBean::class.java) ?: return
        // The sender's user info is filled from UserInfoCache when the command carries none, so
        // the seat view always receives a user for the emoji.
        if (command.userInfo == null) {
            command.userInfo = UserInfoCache.getInstance().getUserInfo(command.fromUid, command.fromNickName)
        }
        emojiMessageBean.userBean = command.userInfo
        emojiMessageBean.fromUserName = command.fromNickName
        SeatUtils.getSeatView()?.showEmoji(emojiMessageBean.seatId, emojiMessageBean)
    }

    /**
     * Handles tiny type 15, the answer to an invitation this user sent; parse and other exceptions
     * are swallowed so a malformed message changes nothing.
     */
    private fun handleInviteResult(command: RoomMessageCommand) {
        val tinyContent = command.tinyContent
        if (tinyContent.isNullOrEmpty()) return
        try {
            val result = GsonUtils.fromJson(tinyContent, InviteUserJoinSeatResult::class.java) ?: return
            // Skipped when the own user id is absent or not numeric, or when the answer has no
            // operator name.
            UserManager.getUserId()?.toLongOrNull()?.let {
                val user = result.opUserName ?: return
                // The answer is shown only to the inviter it targets: replyInvite sets
                // targetUserId to the inviter's id. Result code 0 shows one toast, 1 another, and
                // any other code shows nothing.
                if (result.targetUserId != it) return
                when (result.resultCode) {
                    0 -> {
                        val text = ResourceUtils.formatString(R.string.A6, user)
                        ToastUtilKt.showShort(text)
                    }
                    1 -> {
                        val text = ResourceUtils.formatString(R.string.B6, user)
                        ToastUtilKt.showShort(text)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Handles tiny type 5, an invitation to take a seat; exceptions from parsing or building the
     * seat are caught and ignored.
     */
    private fun handleInviteNotify(command: RoomMessageCommand) {
        val tinyContent = command.tinyContent
        if (tinyContent.isNullOrEmpty()) return

        try {
            val notify = GsonUtils.fromJson(tinyContent, InviteUserJoinSeatNotify::class.java) ?: return
            // The seat is built for the current user; with no user id the uid is 0, and a
            // non-numeric id throws and is caught below.
            val seatItem = SeatItem(notify.seatId, UserManager.getUserId()?.toLong() ?: 0L).apply {
                userName = notify.opUserName
                seatId = notify.seatId
                fixUserInfo()
            }
            showInviteDialog(notify, seatItem)
            // An invitation cancels the pending auto-invite check, so two seat prompts do not
            // appear together.
            getHandler().removeMessages(E_VOICE_HANDLER_REFRESH_SEAT)
            RxBus.getDefault().post(InviteListData())
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Name fallback order: operator name, then the notify's user name, then "this user".
     */
    private fun showInviteDialog(notify: InviteUserJoinSeatNotify, seatItem: SeatItem) {
        var opUserName: CharSequence? = notify.opUserName
        if (opUserName.isNullOrEmpty()) {
            opUserName = notify.userName
        }
        val message = ResourceUtils.formatString(R.string.H0, opUserName ?: "this user")
        // Accepting replies with code 0 and then joins the offered seat; declining and dismissing
        // both reply with code 1, so the inviter is always answered.
        mutableDialog.postValue(
            ConfirmDialogParams(
                message,
                Runnable {
                    replyInvite(notify, 0)
                    joinInvitedSeat(seatItem)
                },
                negativeCallback = Runnable { replyInvite(notify, 1) },
                cancelListener = Runnable { replyInvite(notify, 1) }
            )
        )
    }

    /**
     * True when any seat is empty, the host seat included; hasAvailableSeat, by contrast, ignores
     * the host seat.
     */
    private fun hasEmptySeat(): Boolean {
        var hasEmpty = false
        roomManager.getSeatList()?.forEach {
            if (it.isEmpty()) {
                hasEmpty = true
            }
        }
        return hasEmpty
    }

    /**
     * Errors that are not a RequestException show the given default; codes 102350 and 102353 have
     * their own strings, and others are mapped by NotifyUtils with the default as fallback.
     */
    private fun showApplyError(e: Throwable, default: String) {
        val ex = e as? RequestException
        if (ex == null) {
            ToastUtilKt.showShort(default)
            return
        }
        when (ex.errCode) {
            102350 -> {
                ToastUtilKt.showShortRes(R.string.i6)
            }
            102353 -> {
                ToastUtilKt.showShortRes(R.string.j6)
            }
            else -> {
                val msg = NotifyUtils.getErrorMessage(ex.errCode, default)
                ToastUtilKt.showShort(msg)
            }
        }
    }

    /**
     * Builds "<gateway message>(<label> : <code>)", for example errCode 102022 gives "<message for
     * 102022>(<label> : 102022)". Only 102301 replaces it, with a string chosen by whether the
     * user is an ordinary user; the other listed codes keep the composed text. The dialog's
     * confirm action does nothing.
     */
    private fun showJoinSeatError(e: RequestException?) {
        if (e == null) return
        val errCode = e.errCode
        var message = KtvGateway.getErrorMessage(errCode) + "(" +
                ResourceUtils.getString(com.lorrenia.common.R.string.l) + " : " + errCode + ")"
        when (errCode) {
            102301, 102022, 102023, 102024, 102025, 102026 -> {
                if (errCode == 102301) {
                    message = if (roomManager.isOrdinaryUser()) {
                        ResourceUtils.getString(R.string.j4)
                    } else {
                        ResourceUtils.getString(R.string.k4)
                    }
                }
            }
        }
        mutableDialog.postValue(ConfirmDialogParams(message, Runnable {}))
    }

    /**
     * Main-looper handler for this class's own delayed messages; only E_VOICE_HANDLER_REFRESH_SEAT
     * is acted on.
     */
    private fun createMessageHandler(): Handler {
        val looper = Looper.getMainLooper()
        return object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // When the delayed message fires while a room is known, the auto-invite config for
                // that room is fetched unless the room extra marks an active announcement.
                if (msg.what == E_VOICE_HANDLER_REFRESH_SEAT) {
                    roomManager.getRoom()?.let { room ->
                        val id = room.id
                        // No auto invite while an announcement is active
                        if (KtvGateway.getRoomManager().getRoomExtra()?.activeAnnouncement != 1) {
                            fetchAutoInviteConfig(id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the voice controller and the song manager together, and only when the controller is
     * not already in STOP; called after the user leaves the host seat.
     */
    private fun stopAudioSession() {
        if (MultiVoiceController.getState() != RoomController.State.STOP) {
            MultiVoiceController.stop()
            OnlineSongManager.stop()
            OnlineSongManager.release()
        }
    }

    /**
     * Patches the local seat list before the full refresh arrives: type 1 puts the operator on the
     * seat, types 2 and 6 clear the seat. Unknown seat ids, other types and null input change
     * nothing.
     */
    private fun applySeatChange(seatChange: IncrSyncRoomSeatChange?) {
        val seats = getSeatList() ?: return
        seatChange ?: return
        val item = seats.firstOrNull { it.seatId == seatChange.seatId } ?: return
        when (seatChange.type) {
            1 -> {
                item.userId = seatChange.opUid
                item.userName = seatChange.opUserName
            }
            2, 6 -> {
                item.userId = 0L
                item.userName = ""
            }
        }
    }

    /**
     * Any sub-room mode other than 204 counts as enabled, including when no room is loaded.
     */
    private fun isSubRoomEnabled(): Boolean {
        return roomManager.getRoom()?.subRoomMode != 204
    }

    /**
     * Logs every change; remote audio is touched only when kicking is disabled and the change
     * names a user (opUid not 0). Type 1 unmutes that user's remote audio and types 2 and 6 mute
     * it, mirroring applySeatChange.
     */
    private fun syncRemoteMute(change: IncrSyncRoomSeatChange) {
        PartyLogger.log(
            "party", "modifySeat_fragment",
            "opUid=${change.opUid}",
            "opType=${change.type}",
            "kickEnable=${KtvConfig.isKickEnabled()}"
        )
        if (!KtvConfig.isKickEnabled() && change.opUid != 0L) {
            when (change.type) {
                1 -> {
                    PartyLogger.log("party", "modifySeat_fragment", "mute=false")
                    MultiVoiceController.muteRemoteAudio(change.opUid, false)
                }
                2, 6 -> {
                    PartyLogger.log("party", "modifySeat_fragment", "mute=true")
                    MultiVoiceController.muteRemoteAudio(change.opUid, true)
                }
            }
        }
    }

    /**
     * Action list for an empty seat. Everyone gets 1 (join). A manager on a non-host seat also
     * gets 7 when the seat status is 2 (back to status 0), otherwise 8 when sub-rooms are enabled
     * (set status 2), and always 9. A non-manager therefore gets only [1], which onSeatClick runs
     * at once.
     */
    private fun buildSeatActions(seatItem: SeatItem): ArrayList<Int> {
        val actions = ArrayList<Int>()
        val isManager = roomManager.isManager()
        actions.add(1)
        if (!seatItem.isHost() && isManager) {
            if (seatItem.seatStatus == 2) {
                actions.add(7)
            } else if (isSubRoomEnabled()) {
                actions.add(8)
            }
            actions.add(9)
        }
        return actions
    }

    /**
     * Action list for an occupied seat: always 10 (user dialog) and 0 (event 810004), so the list
     * never has fewer than two entries and always opens the popup. Users this viewer can manage
     * add 4 for the own seat or 2 for another user (both remove from seat), and managers add 6
     * when the seat status is 1 or 5 otherwise.
     */
    private fun buildUserActions(seatItem: SeatItem, user: UserInfo): ArrayList<Int> {
        val actions = ArrayList<Int>()
        actions.add(10)
        actions.add(0)
        if (AvatarUtils.canManageUser(user)) {
            if (UserManager.isCurrentUser(user.uid.toString())) {
                actions.add(4)
            } else {
                actions.add(2)
            }
            if (roomManager.isManager()) {
                if (seatItem.seatStatus == 1) {
                    actions.add(6)
                } else {
                    actions.add(5)
                }
            }
        }
        return actions
    }

    /**
     * Status 1 turns intimacy mode on and requests a seat refresh, whose 720001 reply redraws the
     * intimacy map; any other status turns it off and clears the map in the view at once.
     */
    private fun handleIntimacyChange(notify: KtvRoomIntimacyStatusChangeNotify) {
        val isIntimacyMode = notify.intimacyStatus == 1
        roomManager.getRoomExtra()?.isMultiIntimacyMode = isIntimacyMode
        if (isIntimacyMode) {
            KtvGateway.refreshSeats()
        } else {
            SeatUtils.getSeatView()?.updateIntimacy(false, emptyMap())
        }
    }

    /**
     * Asks to be put on a seat when none is free. The family party check shows a toast but does
     * not stop the request.
     */
    private fun applyJoinSeat() {
        val activity = roomManager.getFamilyActivity()
        if (activity != null && activity.isParty()) {
            val familyId = UserManager.getUserModel()?.family?.familyId
            if (!activity.isCanJoin(familyId)) {
                ToastUtilKt.showShortRes(R.string.j1)
            }
        }
        KtvGateway.applyJoinSeat()
            .compose(RxSchedulers.ioToMain())
            .subscribe({ onApplySuccess(it) }, { onApplyError(it) })
            ?.let { addDispose(it) }
    }

    /**
     * Resets the own apply state to 0 and sends event 720018, the same event interceptJoin sends
     * in apply-seat mode.
     */
    private fun onApplySuccess(res: ApplyJoinSeatRes) {
        ToastUtilKt.showShortRes(R.string.G5)
        NotifyUtils.getSelfInfo().applyState = 0
        KtvGateway.sendEvent(720018, null)
    }

    private fun onApplyError(e: Throwable) {
        val default = ResourceUtils.getString(R.string.h6)
        showApplyError(e, default)
    }

    /**
     * Single entry for user-driven joins so every join passes the interception in requestJoinSeat.
     */
    private fun submitJoinSeat(voice: SeatJoinInfoVoice) {
        requestJoinSeat(voice)
    }

    /**
     * Joins with join type 1 (invite and message 860058) rather than the 0 used by taps, and
     * cancels the pending auto-invite check.
     */
    private fun joinSeatByItem(item: SeatItem) {
        requestJoinSeat(SeatJoinInfoVoice(item.seatId, 1, item))
        getHandler().removeMessages(E_VOICE_HANDLER_REFRESH_SEAT)
    }

    // Reports the seat list when one user sits on more than one seat
    private fun checkDuplicateUid(list: List<SeatItem>?) {
        // Runs the pair scan on the io scheduler. Every pair with next > index is compared, and
        // users with uid 0 are ignored; for example uids [5, 0, 5] match at indexes 0 and 2. The
        // presenter is told once, at the first match, and exceptions are swallowed.
        list ?: return
        val disposable = io.reactivex.Observable.just(list).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe {
            try {
                CopyOnWriteArrayList<SeatItem>().addAll(list)
                for ((index, first) in list.withIndex()) {
                    for (next in index until list.size) {
                        val second = list[next]
                        if (next > index && first.userId > 0L && first.userId == second.userId) {
                            (roomManager.getPresenter() as MultiVoiceChatPresenter?)?.reportDuplicateSeatUser(list)
                            return@subscribe
                        }
                    }
                }
            } catch (e: Exception) {
                "reportSameUidError ===Exception=".plus(e.toString())
            }
        }
        addDispose(disposable)
    }

    /**
     * Finds the own seat by the own uid: when found, marks joined, cancels the auto-invite check
     * and posts the seat id; otherwise marks not joined and posts -100.
     */
    private fun syncSelfSeat() {
        val seatItem = SeatUtils.getMySeatItem(NotifyUtils.getSelfInfo().uid)
        seatItem?.let {
            updateSeatState(true)
            getHandler().removeMessages(E_VOICE_HANDLER_REFRESH_SEAT)
            setCurrentSeatId(it.seatId)
        } ?: run {
            updateSeatState(false)
            setCurrentSeatId(-100)
        }
    }

    /**
     * Common analytics fields for seat clicks; with no room the map stays empty. The log bypass
     * extras are merged into the same map.
     */
    private fun buildLogParams(): MutableMap<String, Any> {
        val params = HashMap<String, Any>()
        val room = roomManager.getRoom() ?: return params
        params["room_id"] = room.id
        params["room_index"] = room.index
        params["people"] = room.onlineCount
        params["level"] = room.level
        params["container_type"] = "multi_card"
        @Suppress("UNCHECKED_CAST")
        roomManager.getLogExtras()?.logBypass?.addToMap(params as MutableMap<String, Any?>)
        return params
    }

    /**
     * Always contains the own uid, even when the user sits on no seat, plus every seated user with
     * a positive uid; duplicates collapse in the set.
     */
    fun getSeatUserIds(): Set<Long> {
        val uids = HashSet<Long>()
        uids.add(NotifyUtils.getSelfUid())
        roomManager.getSeatList()?.forEach {
            if (it.userId > 0L) {
                uids.add(it.userId)
            }
        }
        return uids
    }

    /**
     * A refused join sends no request and records no click. Otherwise the user already on a seat
     * is moved from it, anyone else joins; the click is recorded only when log extras hold a log
     * record.
     */
    protected fun requestJoinSeat(joinInfo: SeatJoinInfoVoice) {
        // 拦截
        if (interceptJoin(joinInfo)) {
            return
        }
        roomManager.getMySeat()?.let { seatItem ->
            changeSeat(seatItem.seatId, joinInfo.seatId)
        } ?: joinSeatWithVoice(joinInfo)
        roomManager.getLogExtras()?.logRecord?.let { record ->
            val params = buildLogParams()
            params["seat_id"] = joinInfo.seatId
            LogRecorder.getInstance().recordClick(record.page, "seat", record.source, params)
        }
    }

    /**
     * Creates the main-looper handler on first call.
     */
    protected fun getHandler(): Handler = handlerLazy.value

    /**
     * The disposable is kept so the request is disposed with the view model.
     */
    fun inviteUserJoinSeat(request: InviteUserJoinSeatRequest) {
        KtvGateway.inviteUserJoinSeat(request)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ onInviteSuccess(it) }, { onInviteError(it) })
            ?.let { addDispose(it) }
    }

    fun isMicMuted(): Boolean = micMuted

    /** Plays [emoji] on the user's own seat for the whole room; nothing when the user sits on no seat. */
    fun sendEmoji(emoji: com.lorrenia.live.module.emoji.bean.EmojiInfoEntity?) {
        emoji ?: return
        val seat = roomManager.getMySeat() ?: return
        app.AppHolder.sendEmojiMessage(EmojiMessageBean().apply {
            seatId = seat.seatId
            emojiId = emoji.emojiId
        })
    }

    /**
     * Plays the paid seat emoji [item] on the user's own seat for the whole room: the seats' emoji message (type 6) with
     * the emoji's key and animation, and a result drawn from its results (its index and picture); nothing when the user
     * sits on no seat.
     */
    fun playSeatEmoji(item: com.lorrenia.quasato.ktv.bean.SeatEmojiItemBean) {
        val seat = roomManager.getMySeat() ?: return
        val results = item.resultList.orEmpty()
        // A random result index in 0 until size, for example 0, 1 or 2 for three results; null
        // when there are none, and the result sent is then null too.
        val index = if (results.isEmpty()) null else Random.nextInt(results.size)
        app.AppHolder.sendEmojiMessage(SeatEmojiMessageBean(item.emojiKey, item.emojiId, index, item.animatedIcon, seat.seatId,
            NotifyUtils.currentUserId(), index?.let { results[it] }))
    }

    /**
     * Seats with uid 0 never match, so a uid of 0 finds nothing.
     */
    fun findSeatByUid(uid: Long): SeatItem? {
        val seats = getSeatList() ?: return null
        return seats.firstOrNull { it.userId > 0L && it.userId == uid }
    }

    /**
     * Posts only when the id differs from the current value; postValue is asynchronous, so the
     * value read here can lag a post not yet delivered.
     */
    fun setCurrentSeatId(id: Int) {
        if (seatId.value != id) {
            mutableSeatId.postValue(id)
        }
    }

    /**
     * Only managers with a target seat get the confirm dialog; the invitation is sent only after
     * confirming.
     */
    fun inviteUserToSeat(userInfo: UserInfo, item: SeatItem?) {
        if (roomManager.isManager() && item != null) {
            val name = userInfo.nickName ?: "this user"
            val message = ResourceUtils.formatString(R.string.X7, name)
            mutableDialog.postValue(ConfirmDialogParams(message, Runnable {
                val request = InviteUserJoinSeatRequest()
                request.userInfo = userInfo
                request.seatId = item.seatId
                inviteUserJoinSeat(request)
            }))
        }
    }

    /**
     * Posts only on a change of the joined flag, so observers are not woken for the same value.
     */
    fun updateSeatState(joined: Boolean) {
        if (joined != mutableJoinedState.value) {
            mutableJoinedState.postValue(joined)
        }
    }

    fun setMicMuted(isMuted: Boolean) {
        micMuted = isMuted
    }

    /**
     * The dialog's confirm runs autoJoinSeat with the same flag.
     */
    fun showAutoInviteDialog(autoApplySeat: Boolean?) {
        mutableDialog.postValue(buildAutoInviteDialog(autoApplySeat))
    }

    /**
     * Runs an action id from buildSeatActions or buildUserActions: 5 sets the seat status to 1, 6
     * and 7 set it to 0, 8 to 2; 2 and 4 both go through removeFromSeat, which decides between
     * leaving and kicking.
     */
    open fun onSeatAction(actionId: Int, user: UserInfo?, seatItem: SeatItem) {
        when (actionId) {
            0 -> {
                KtvGateway.sendEvent(810004, user)
            }
            1 -> {
                joinSeat(seatItem)
            }
            2, 4 -> {
                removeFromSeat(seatItem)
            }
            5 -> {
                KtvGateway.modifySeatStatus(seatItem.seatId, 1)
            }
            6 -> {
                KtvGateway.modifySeatStatus(seatItem.seatId, 0)
            }
            7 -> {
                KtvGateway.modifySeatStatus(seatItem.seatId, 0)
            }
            // Changing the status of the seat the current user sits on asks for confirmation
            // first; for anyone else it is applied at once.
            8 -> {
                val userInfo = seatItem.userInfo
                if (userInfo != null && userInfo.uid == (UserManager.getUserId()?.toLong() ?: 0L)) {
                    val message = ResourceUtils.getString(R.string.y)
                    mutableDialog.postValue(ConfirmDialogParams(message, Runnable {
                        KtvGateway.modifySeatStatus(seatItem.seatId, 2)
                    }))
                } else {
                    KtvGateway.modifySeatStatus(seatItem.seatId, 2)
                }
            }
            // Event 700406 is sent only when AvatarUtils allows the action.
            9 -> {
                if (!AvatarUtils.isActionAllowed()) {
                    return
                }
                KtvGateway.sendEvent(700406, seatItem)
            }
            10 -> {
                if (user != null) {
                    showUserDialog(user)
                }
            }
        }
    }

    /**
     * True when a seat is empty and is not the host seat; false when no list is loaded.
     */
    fun hasAvailableSeat(): Boolean {
        val seats = roomManager.getSeatList() ?: return false
        return seats.firstOrNull { it.isEmpty() && !it.isHost() } != null
    }

    /**
     * Two independent delays: after 2 seconds a seat refresh when the room is joined but no 700100
     * or 720101 has arrived yet, and after 5 seconds the auto-invite check through the handler.
     */
    fun startSeatSync() {
        yl0.a_2.a().scheduleDirect({
            if (KtvGateway.isRoomJoined() && !roomEntered) {
                KtvGateway.refreshSeats()
            }
        }, 2L, TimeUnit.SECONDS)
        getHandler().sendEmptyMessageDelayed(E_VOICE_HANDLER_REFRESH_SEAT, 5000L)
    }

    /**
     * With nobody seated with user info, the room creator is shown through event 810004 (uid 0
     * when no room); otherwise the seated users go out through event 810045.
     */
    fun showOnSeatUsers() {
        val users = roomManager.getSeatList()?.filter { it.userInfo != null && it.userId != 0L }
        if (users.isNullOrEmpty()) {
            val room = roomManager.getRoom()
            val info = UserInfoCache.getInstance()
                .getUserInfo(room?.creatorId ?: 0L, roomManager.getRoom()?.creatorName)
            KtvGateway.sendEvent(810004, info)
        } else {
            KtvGateway.sendEvent(810045, users)
        }
    }

    /** The user on [seat] speaks: the seat page marks the seat ([seatEvent]). */
    fun onUserSpeaking(seat: SeatItem) {
        // Uses setValue, so it must be called on the main thread.
        mutableSeatEvent.value = SpeakingUserState(seat.userId, 1)
    }

    /**
     * Path taken when an invitation is accepted in the dialog built by showInviteDialog.
     */
    fun joinInvitedSeat(seatItem: SeatItem) {
        joinSeatByItem(seatItem)
    }

    /**
     * The "queue" source and the gift icon flag travel with the event sent as 810005.
     */
    protected fun showUserDialog(userInfo: UserInfo) {
        val event = ShowUserDialogEvent(userInfo)
        event.from = "queue"
        event.isShowGiftIcon = SeatUtils.shouldShowGiftIcon(userInfo.uid)
        KtvGateway.sendEvent(810005, event)
    }

    fun isJoin(): Boolean = joinedState.value ?: false

    /**
     * Aligns audio publishing with the own seat. With audio permission, status 0 publishes with
     * the mic muted (1) or open (0) according to micMuted, status 1 publishes with the mic forced
     * muted, and status 2 stops publishing; other statuses change nothing. Without a seat or
     * without permission, publishing is stopped.
     */
    open fun updateSelfSeatState() {
        val seat = findSeatByUid(NotifyUtils.getSelfInfo().uid)
        val granted = hasAudioPermission()
        if (seat != null && granted) {
            when (seat.seatStatus) {
                0 -> {
                    MultiVoiceController.startPublishing()
                    if (!micMuted) {
                        MultiVoiceController.setMicMute(0)
                    } else {
                        MultiVoiceController.setMicMute(1)
                    }
                    MultiVoiceController.setAudienceMode(false)
                }
                1 -> {
                    MultiVoiceController.startPublishing()
                    MultiVoiceController.setMicMute(1)
                    MultiVoiceController.setAudienceMode(false)
                }
                2 -> {
                    MultiVoiceController.stopPublishing()
                }
            }
            return
        }
        MultiVoiceController.stopPublishing()
    }

    fun isJoinedSeat(): Boolean = joinedState.value ?: false

    /**
     * True means a tap on this user's seat opens the user dialog directly instead of the action
     * popup. False for the own user; true whenever the viewer is an ordinary user; otherwise true
     * only for an owner tapping an owner or admin, or an admin tapping an owner.
     */
    protected fun isManagerOf(userInfo: UserInfo): Boolean {
        val myUid = UserManager.getUserId()
        if (myUid != null && userInfo.uid == myUid.toLong()) return false
        if (KtvGateway.getRoomManager().isOrdinaryUser()) return true
        val roles = RoomRoleManager
        if (roles.isSelfOwner() && (roles.isOwner(userInfo.uid) || roles.isAdmin(userInfo.uid)) ||
            roles.isSelfAdmin() && roles.isOwner(userInfo.uid)
        ) {
            return true
        }
        return false
    }

    /**
     * The answer is addressed to the inviter (opUserId and opUserName), which is what
     * handleInviteResult checks on the other side; 0 accepts and 1 declines.
     */
    fun replyInvite(notify: InviteUserJoinSeatNotify, resultCode: Int) {
        val result = InviteUserJoinSeatResult()
        result.resultCode = resultCode
        result.targetUserId = notify.opUserId
        result.targetUserName = notify.opUserName
        KtvGateway.replyInvite(result)
    }

    /**
     * Room message dispatcher for the MessageHandler interface; codes not listed are ignored.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // Room entered: marks it so the 2-second check in startSeatSync does nothing, and asks
            // for the seats.
            700100 -> {
                roomEntered = true
                KtvGateway.refreshSeats()
            }
            // The voice listener is cleared before leaving the seat.
            700212 -> {
                MultiVoiceController.setListener(null)
                leaveSeat()
            }
            700216 -> {
                (msg.obj as? StreamTypeChangedBean)?.let {
                    MultiVoiceController.setStreamType(it.streamType ?: "")
                }
            }
            700218 -> {
                roomManager.getSeatList()?.let { SeatUtils.getSeatView()?.setSeatListData(it) }
            }
            700232 -> {
                (msg.obj as? KtvRoomIntimacyStatusChangeNotify)?.let { handleIntimacyChange(it) }
            }
            700306 -> {
                (msg.obj as? GiftPlayModel)?.let { SeatUtils.getSeatView()?.applyStarLightGift(it) }
            }
            700309 -> {
                (msg.obj as? String)?.let { SeatUtils.getSeatView()?.applyStarLightMap(it) }
            }
            // arg1 0 means muted; publishing is then resynced with the new value.
            700402 -> {
                micMuted = msg.arg1 == 0
                updateSelfSeatState()
            }
            // Full seat list reply: duplicate check, intimacy map (empty when absent), seat view
            // data, publishing state, then the own seat id and joined flag, in that order.
            720001 -> {
                checkDuplicateUid(roomManager.getSeatList())
                (msg.obj as? GetSeatRes)?.let { seatRes ->
                    val intimacyRelationMap = seatRes.intimacyRelationMap
                    val isIntimacyMode = roomManager.getRoomExtra()?.isMultiIntimacyMode ?: false
                    SeatUtils.getSeatView()?.updateIntimacy(isIntimacyMode, intimacyRelationMap ?: emptyMap())
                }
                roomManager.getSeatList()?.let {
                    SeatUtils.getSeatView()?.setSeatListData(it)
                }
                updateSelfSeatState()
                syncSelfSeat()
            }
            720002 -> {
                ToastUtilKt.showShortRes(R.string.Q7)
            }
            // The user was taken off the seat: clears the own seat in the view while it is still
            // known, stops publishing and marks not joined.
            720005 -> {
                KtvGateway.getRoomManager().getMySeat()?.let { current ->
                    SeatUtils.getSeatView()?.clearSeatUser(current.seatId)
                }
                MultiVoiceController.stopPublishing()
                updateSeatState(false)
            }
            // The payload is a Message whose what is the error code; a toast appears only when the
            // gateway has a non-empty tip for it.
            720006, 720008 -> {
                (msg.obj as? Message)?.let { fail ->
                    val string = KtvGateway.getErrorTip(fail.what, "")
                    if (string.isNotEmpty()) {
                        ToastUtilKt.showShort(string)
                    }
                }
            }
            720007 -> {
                (msg.obj as? PullSeatRes)?.let { SeatUtils.getSeatView()?.clearSeatUser(it.seatId) }
            }
            720011 -> {
                (msg.obj as? ModifySeatRes)?.let { SeatUtils.getSeatView()?.setSeatStatus(it.seatId, it.state) }
            }
            // Code 102601 with type 2 has its own string; any other failure uses the gateway tip,
            // and empty tips are not shown.
            720012 -> {
                val fail = msg.obj as? Message
                if (fail != null) {
                    val code = fail.what
                    val type = (fail.obj as? Int) ?: -1
                    if (code == 102601 && type == 2) {
                        ToastUtilKt.showShortRes(R.string.E6)
                    } else {
                        val string = KtvGateway.getErrorTip(code, "")
                        if (string.isNotEmpty()) {
                            ToastUtilKt.showShort(string)
                        }
                    }
                }
            }
            // Incremental seat change: patched locally for an immediate view, then a full refresh
            // is requested; a clone of the stored change goes to the mute sync.
            720101 -> {
                roomEntered = true
                val change = msg.obj as? IncrSyncRoomSeatChange
                applySeatChange(change)
                KtvGateway.refreshSeats()
                lastSeatChange = change
                PartyLogger.log(
                    "party", "seatIncSync_fragment",
                    "opUid=${lastSeatChange?.opUid}",
                    "opType=${lastSeatChange?.type}"
                )
                lastSeatChange?.let {
                    syncRemoteMute(it.clone() as IncrSyncRoomSeatChange)
                }
            }
            // Only speaking (type 1) with a positive uid reaches seatEvent.
            730003 -> {
                val type = msg.arg1
                val uid = (msg.obj as? Long) ?: 0L
                // 目前只处理说话状态
                if (uid > 0 && type == 1) {
                    mutableSeatEvent.setValue(SpeakingUserState(uid, type))
                }
            }
            // Seats are refreshed only while the room is joined.
            810027 -> {
                if (KtvGateway.isRoomJoined()) {
                    KtvGateway.refreshSeats()
                }
            }
            810061 -> {
                (msg.obj as? Boolean)?.let { mutableMultiChatActive.postValue(it) }
            }
            860058 -> {
                (msg.obj as? SeatItem)?.let { joinSeatByItem(it) }
            }
            // Room messages are routed by tiny type: 5 invitation, 6 emoji, 15 invitation answer;
            // others are ignored.
            900401 -> {
                val command = msg.obj as? RoomMessageCommand ?: return
                when (command.tinyType) {
                    5 -> handleInviteNotify(command)
                    6 -> handleEmojiMessage(command)
                    15 -> handleInviteResult(command)
                }
            }
        }
    }

    /**
     * Default just moves the avatar in the seat view; relies on onChangeSeatSuccess having filled
     * fromSeatId and toSeatId.
     */
    protected open fun onChangeSeatResult(res: ChangeSeatRes) {
        SeatUtils.getSeatView()?.moveUser(res.fromSeatId, res.toSeatId)
    }

    /**
     * Whenever permissions are granted, multiChatActive follows the audio permission and is posted
     * only when it differs.
     */
    override fun onPermissionGranted(permissions: Set<String>) {
        val granted = hasAudioPermission()
        if (granted != multiChatActive.value) {
            mutableMultiChatActive.postValue(granted)
        }
        super.onPermissionGranted(permissions)
    }

    /** The room's multi-chat is on or off (the multi-seat page turns it off when the room is released). */
    fun setActive(active: Boolean) = mutableMultiChatActive.postValue(active)

    /**
     * After a join: puts the user on the seat in the view, marks joined, publishes or asks for
     * audio permission, sends event 720003 with the reply and logs the click with status 1.
     */
    protected open fun onJoinSeatResult(res: JoinSeatRes) {
        SeatUtils.getSeatView()?.putCurrentUserOnSeat(res.seatId)
        updateSeatState(true)
        if (hasAudioPermission()) {
            MultiVoiceController.startPublishing()
        } else {
            requestAudioPermission()
        }
        KtvGateway.sendEvent(720003, res)
        AnalyticsTracker.logEvent("voice_voiceroom_join_click", MapBuilder.create().put("status", 1))
    }

    /**
     * Tapping a seat: a user this viewer is "manager of" per isManagerOf opens the user dialog
     * directly. Otherwise a single-action list runs at once (only [1] from buildSeatActions,
     * joining), and longer lists open the popup through event 820005.
     */
    open fun onSeatClick(seatItem: SeatItem) {
        val user = seatItem.userInfo
        if (user != null && isManagerOf(user)) {
            showUserDialog(user)
            return
        }
        val actions = if (user == null) {
            buildSeatActions(seatItem)
        } else {
            buildUserActions(seatItem, user)
        }
        if (actions.size == 1) {
            when (actions[0]) {
                0 -> {
                    KtvGateway.sendEvent(810004, seatItem.userInfo)
                    return
                }
                1 -> {
                    joinSeat(seatItem)
                    return
                }
            }
        }
        if (actions.isNotEmpty()) {
            KtvGateway.sendEvent(820005, InvitePopupData(user, seatItem, actions))
        }
    }

    /**
     * Ignored for null; otherwise handed to AvatarUtils.
     */
    open fun onSeatSelected(item: SeatItem?) {
        item ?: return
        AvatarUtils.handleSeatItem(item)
    }

    /**
     * Leaves the seat, disposes the gateway's composite disposable, clears the voice listener and
     * drops every message and callback on the handler, including the pending auto-invite check.
     */
    override fun onCleared() {
        super.onCleared()
        if (!isCleared) {
            leaveSeat()
        }
        KtvGateway.getCompositeDisposable().disposeSafely()
        MultiVoiceController.setListener(null)
        getHandler().removeCallbacksAndMessages(null)
    }

    /**
     * A free non-host seat leads to a join with seat id 666 and join type 0; with none,
     * autoApplySeat true sends a seat application; otherwise a toast shows unless
     * shouldEnterListenerQueue returns true, which also returns before the pending auto-invite
     * check is cancelled.
     */
    fun autoJoinSeat(autoApplySeat: Boolean? = false) {
        val emptySeat = roomManager.getSeatList()?.firstOrNull { it.isEmpty() && !it.isHost() }
        if (emptySeat != null) {
            // 默认系统主动上麦
            submitJoinSeat(SeatJoinInfoVoice(666, 0))
        } else if (autoApplySeat == true) {
            applyJoinSeat()
        } else {
            if (shouldEnterListenerQueue()) {
                return
            }
            ToastUtilKt.showShortRes(R.string.F4)
        }
        getHandler().removeMessages(E_VOICE_HANDLER_REFRESH_SEAT)
    }

    // 加入座位
    fun joinSeat(seatItem: SeatItem) {
        submitJoinSeat(SeatJoinInfoVoice(seatItem.seatId, 0, seatItem))
    }

    /**
     * Posts the action for the UI to run later; interceptJoin uses it to retry a join after
     * verification.
     */
    fun getPendingAction(r: Runnable) {
        mutablePendingAction.postValue(r)
    }

    /**
     * Returns true to stop a join. Forced joins always pass. For a seat item: a locked non-host
     * seat stops users who cannot manage, with a dialog; the host seat stops ordinary users, with
     * a toast. Then a pending verification stores a retry as the pending action, and apply-seat
     * mode (when not free-seat) sends ordinary users to the apply flow through event 720018. The
     * family party check shows a toast but does not stop the join.
     */
    open fun interceptJoin(joinInfo: SeatJoinInfo): Boolean {
        if (joinInfo.isForce()) return false
        val freeSeatMode = roomManager.isFreeSeatMode()
        val isVoice = joinInfo is SeatJoinInfoVoice
        if (isVoice) {
            val seatItem = (joinInfo as SeatJoinInfoVoice).seatItem
            if (seatItem != null) {
                if (!seatItem.isHost() && seatItem.isLockState() && !RoomRoleManager.canManage()) {
                    val message = ResourceUtils.getString(R.string.j4)
                    mutableDialog.postValue(ConfirmDialogParams(message, Runnable {}))
                    return true
                }
                if (seatItem.isHost() && roomManager.isOrdinaryUser()) {
                    ToastUtilKt.showShortRes(R.string.W7)
                    return true
                }
            }
        }

        if (UserManager.needsVerification() && !AvatarUtils.isVerified() && isVoice) {
            // The retry goes through submitJoinSeat and therefore through this check again.
            getPendingAction(Runnable { submitJoinSeat(joinInfo as SeatJoinInfoVoice) })
            return true
        }
        if (!freeSeatMode && roomManager.isApplySeatMode() && roomManager.isOrdinaryUser()) {
            KtvGateway.sendEvent(720018, null)
            return true
        }
        val activity = roomManager.getFamilyActivity()
        if (activity != null && activity.isParty()) {
            val familyId = UserManager.getUserModel()?.family?.familyId
            if (!activity.isCanJoin(familyId)) {
                ToastUtilKt.showShortRes(R.string.j1)
            }
        }
        return false
    }

    /**
     * Open so subclasses can change the text; confirming runs autoJoinSeat with the given flag and
     * a custom positive button text.
     */
    open fun buildAutoInviteDialog(autoApplySeat: Boolean?): ConfirmDialogParams {
        val message = ResourceUtils.getString(R.string.E5)
        val confirm = Runnable { autoJoinSeat(autoApplySeat) }
        val takeText = ResourceUtils.getString(R.string.nb)
        return ConfirmDialogParams(message, confirm, positiveText = takeText)
    }

    // 退出座位
    fun leaveSeat() {
        // Nothing is sent when the user sits on no seat.
        val seatId = getCurrentSeatId()
        seatId?.let { KtvGateway.leaveSeat(it) }
    }

    /** The room's state changed: a user not seated may be invited to an empty seat (the auto invite's rules). */
    fun handleEmptyRoomInvite() = fetchAutoInviteConfig(roomManager.currentRoomId())

    /**
     * Shows the auto-invite dialog only when every condition holds: the config enables invites, a
     * random 0 to 99 is at most invitePr times 100 (invitePr 0.3 lets 0 to 30 pass, 31 of 100
     * values), some seat is empty, today's shown count is below inviteNum, the user sits on no
     * seat and isCoolingDown returns false. API and network errors are ignored.
     */
    fun fetchAutoInviteConfig(roomId: Long) {
        val callback = object : ResponseCallback<BaseResponseBean<MultiAutoInviteSeatBean>>() {
            override fun onSuccess(result: BaseResponseBean<MultiAutoInviteSeatBean>?) {
                val config = result?.data ?: return
                val isInvite = config.isInvite
                val randomValue = Random.nextInt(100)
                val isInvitePr = randomValue <= config.invitePr * 100
                val hasEmpty = hasEmptySeat()
                val curDate = DateFormatter.formatDay(Date(System.currentTimeMillis()))
                val hasShowCount = InviteShowCounter.getShowCount(curDate)
                val coolingTime = config.coolingTime
                if (isInvite && isInvitePr && hasEmpty && hasShowCount < config.inviteNum &&
                    roomManager.getMySeat() == null
                ) {
                    if (isCoolingDown(coolingTime)) {
                        return
                    }
                    showAutoInviteDialog(true)
                }
            }

            override fun onApiError(code: Int, message: String?) {
            }

            override fun onFinish() {
            }

            override fun onNetError(tr: Throwable) {
            }
        }
        // The callback's disposable is kept so the request ends with the view model.
        ApiServiceHolder.apiService.getAutoInviteSeatConfig(roomId)
            .compose(RxSchedulers.ioToMain())
            .subscribe(callback)
        addDispose(callback.disposable)
    }

    /**
     * Only seats present in the current list are handled. For the own seat: blocked by
     * isPendingBlocked with a toast, otherwise the user leaves, and leaving the host seat also
     * stops the audio session. For another user, only those who can manage may kick, at once when
     * ignoreConfirm is true, otherwise after a confirm dialog.
     */
    fun removeFromSeat(seatItem: SeatItem?, ignoreConfirm: Boolean? = false) {
        seatItem ?: return

        val seats = getSeatList() ?: return
        seats.firstOrNull { it.seatId == seatItem.seatId } ?: return

        val uid = seatItem.userInfo?.uid
        // A seat without user info compares as the own seat only when the own user id is also
        // unavailable, since both sides are then null.
        if (uid == UserManager.getUserId()?.toLong()) {
            if (isPendingBlocked()) {
                val msg = ResourceUtils.getString(R.string.x4)
                ToastUtilKt.showShort(msg)
                return
            }
            KtvGateway.leaveSeat(seatItem.seatId)
            if (seatItem.isHost()) {
                stopAudioSession()
            }
            return
        }
        if (RoomRoleManager.canManage()) {
            if (ignoreConfirm == true) {
                KtvGateway.kickFromSeat(seatItem.seatId, seatItem.userId)
                return
            }
            val name = seatItem.userName ?: "this user"
            val msg = ResourceUtils.formatString(R.string.D, name)
            mutableDialog.postValue(ConfirmDialogParams(msg, Runnable {
                KtvGateway.kickFromSeat(seatItem.seatId, seatItem.userId)
            }))
        }
    }

    /**
     * Hook for autoJoinSeat: returning true stops it before the "no seat" toast.
     */
    open fun shouldEnterListenerQueue() = false

    /**
     * Hook for removeFromSeat: returning true keeps the user from leaving their own seat.
     */
    open fun isPendingBlocked() = false

    /**
     * Hook for the auto-invite check: returning true suppresses the dialog for the given cooling
     * time.
     */
    open fun isCoolingDown(coolingTime: Long) = false

    /**
     * Empty override of the MessageHandler dispatch; room messages arrive through handleMessage.
     */
    override fun dispatchMessage(msg: Message) {
    }

    fun onRoomJoined(res: JoinRoomRes) {
    }

    fun clearState() {}
}
