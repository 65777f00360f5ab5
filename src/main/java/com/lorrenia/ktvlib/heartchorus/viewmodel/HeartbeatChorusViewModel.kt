package com.lorrenia.ktvlib.heartchorus.viewmodel

import android.os.Message
import androidx.lifecycle.viewModelScope
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import http.HttpMethod
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.CancellationException
import com.google.gson.JsonParser
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatMatchError
import com.lorrenia.quasato.ktv.bean.KtvRoomHeartbeatChorusNotify
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppHolder
import bw.HeartbeatChorusUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import callback.CommonResCallback
import com.lorrenia.ktvlib.heartchorus.bean.req.HeartbeatChorusPreReq
import com.lorrenia.quasato.ktv.heartchorus.HeartbeatChorusRoomInfo
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.user.UserManager
import com.google.gson.Gson
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.bean.HeartbeatChorusFollowMsg
import com.lorrenia.ktvlib.heartchorus.bean.BaseHeartbeatNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusAddDurMessageNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusCancelInviteNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameEndNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameErrNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStatus
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusHandleInviteNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusInviteChorusNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusMuteNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickDoneNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickDoneRewardNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickMessageNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickTipNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSingStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSingStopNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSongAddNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusTriggerPickNotify
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncHeartbeatChorus
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareCommunityBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.melodi.android.melodi.R
import fw.HeartbeatChorusManager
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import roomlistener.RoomJoinListener

/**
 * A heartbeat chorus room's game (no file held it; written from its pages' calls): it hears the room's
 * `heartbeat_chorus` sync (IncrSyncHeartbeatChorus, as the room's gateway server hands it on), reads each
 * message's JSON as the notify its type names, keeps the game's state from them (the game, its players) and
 * hands every notify to the room's pages on one flow.
 */
class HeartbeatChorusViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val notifies = MutableSharedFlow<BaseHeartbeatNotify>(extraBufferCapacity = 64)
    private val gameStatus = HeartbeatChorusGameStatus()

    private val syncListener = object : RoomJoinListener {
        override fun handleMessage(message: Message) {
            (message.obj as? IncrSyncHeartbeatChorus)?.let { onSync(it) }
        }

        override fun handleMessageAsync(message: Message) {}
    }

    init {
        if (roomId != 0L) KtvRoomManager.getRoomController(roomId).addListener(syncListener)
    }

    /** The match page's: no room until a match gives one. */
    constructor() : this(0L)

    private var matchSource: String? = null
    private val matchStatus = MutableStateFlow(1)
    // Kept until the page takes them: a match asked from the page's link may end before the page collects.
    private val matchedRoom = Channel<HeartbeatChorusRoomInfo?>(Channel.BUFFERED)
    private val titles = Channel<String>(Channel.BUFFERED)
    private val matchErrors = Channel<HeartbeatMatchError>(Channel.BUFFERED)
    private var matchJob: Job? = null

    private val matching = MutableStateFlow(false)
    private val enabled = MutableLiveData(true)

    /** A match request is under way (the matching view's state). */
    val matchingState: StateFlow<Boolean> = matching

    /** The match button takes a tap: no match is under way. */
    fun matchEnabled(): LiveData<Boolean> = enabled

    /** The matching view's cancel, or its hiding: a match under way is dropped. */
    fun cancelMatching() = reset()

    /** Whether the user may match; only false stops a match (nothing sets it yet: no answer names it). */
    val chorusEnabledState = MutableLiveData<Boolean?>()

    /** Where the match page was opened from (its link's match_source). */
    fun setMatchSource(source: String?) {
        matchSource = source
    }

    /** 1: no match under way, 2: matching. */
    fun matchStatusFlow(): Flow<Int> = matchStatus

    /** The room a match or an invite gave, to be opened. */
    fun roomInfoFlow(): Flow<HeartbeatChorusRoomInfo?> = matchedRoom.receiveAsFlow()

    /** A message to show the user (a refused match's, when the page's source asks for it). */
    fun titleFlow(): Flow<String> = titles.receiveAsFlow()

    fun errorFlow(): Flow<HeartbeatMatchError> = matchErrors.receiveAsFlow()

    /**
     * Asks the API for a partner (`.../heartbeat-chorus/match`, a path no file names, beside the settings'): its
     * answer's data is the match's result (KtvRoomHeartbeatChorusNotify.MatchResult), whose room is opened; a refusal
     * is an error (and its message a toast when [needToast]).
     */
    fun startMatch(needToast: Boolean) = requestRoom("match", 2, needToast)

    /** A room of the user's own (chorus mode 1, as an invite's room) that a friend is invited to (`.../heartbeat-chorus/invite`, a guess). */
    fun invite() = requestRoom("invite", 1, true)

    /** The match's state is shown again: matching only while a request is under way. */
    fun refreshMatchState() {
        matchStatus.value = if (matchJob?.isActive == true) 2 else 1
    }

    /** The match page is gone: a match under way is dropped. */
    fun reset() {
        matchJob?.cancel()
        matchJob = null
        matchStatus.value = 1
        matching.value = false
        enabled.value = true
    }

    private fun requestRoom(path: String, chorusMode: Int, needToast: Boolean) {
        if (matchJob?.isActive == true) return
        matchStatus.value = 2
        matching.value = true
        enabled.value = false
        val request = MatchRequest(path, matchSource)
        matchJob = viewModelScope.launch {
            val (result, root) = try {
                val body = object : BaseRepository<Any> {
                    override val req = request
                    override val rspClass = Any::class.java
                }.execute(request)
                val json = JsonParser.parseString(body).asJsonObject
                Gson().fromJson(json.get("data"), KtvRoomHeartbeatChorusNotify.MatchResult::class.java) to json
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null to null
            }
            matching.value = false
            enabled.value = true
            if (result != null && result.isSuccess()) {
                matchedRoom.send(HeartbeatChorusRoomInfo(result.roomId, result.gateway).also {
                    it.chorusMode = chorusMode
                    it.isFree = result.isFree
                    it.matchUserId = result.matchUid
                    // An invite's room is the user's own: the user is its inviter, whose partner seat shows the invite.
                    if (chorusMode == 1) it.inviteUid = UserManager.currentUserIdLong().toString()
                })
            } else {
                val message = root?.get("error_msg")?.takeIf { it.isJsonPrimitive }?.asString
                val rechargeUrl = root?.getAsJsonObject("data")?.get("recharge_url")?.takeIf { it.isJsonPrimitive }?.asString
                matchErrors.send(HeartbeatMatchError(result?.errorCode ?: -1, rechargeUrl, message))
                if (needToast && !message.isNullOrEmpty()) titles.send(message)
            }
            // Last: the page hides the matching view on it, which drops the (now finished) match.
            matchStatus.value = 1
        }
    }

    private class MatchRequest(path: String, @SerializedName("match_source") val source: String?) : BaseRequest() {
        @Transient
        private val api = "/api/v17/android/{flavor}/{language}/phone/{density}/heartbeat-chorus/$path"

        override fun api(): String = api

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    /** The room's notifies, in the order the gateway sent them. */
    fun notifyFlow(): SharedFlow<BaseHeartbeatNotify> = notifies

    fun getNotifyFlow(): SharedFlow<BaseHeartbeatNotify> = notifies

    fun getGameStatus(): HeartbeatChorusGameStatus = gameStatus

    private val heartType = MutableLiveData(gameStatus.heartType)

    /** A page that follows the game's state. */
    interface Listener {
        fun onStateChanged()
    }

    private val listeners = ArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    /** The game's users, as the pages look them up (the user's own, or the partner). */
    fun getUserInfoProvider(): HeartbeatChorusGameStatus = gameStatus

    private var followed = false

    /**
     * The user followed the partner: the follow messages ask no more. GUESS: no file says which messages the chat
     * keeps out; the follow message once the partner is followed is the one the chat page's follow handling implies.
     */
    fun onFollowed() {
        followed = true
    }

    fun shouldFilterMessage(message: MessageBaseBean): Boolean = followed && message is HeartbeatChorusFollowMsg

    /** The heart chip in a chat pick message was clicked ([scene]: where). */
    fun logHeartClick(scene: String) {
        AnalyticsTracker2.logEvent("voice_rtchorusmatchsccdpage_heart_click", HeartbeatChorusUtils.buildLogParams(roomId) + ("scene" to scene))
    }

    /** The chat page saw the pick done: the pages that follow the game's state show it again. */
    fun onPickDone() {
        listeners.toList().forEach { it.onStateChanged() }
    }

    /** Who has picked whom, as the pick notifies tell it. */
    fun getHeartTypeData(): LiveData<HeartbeatChorusGameStatus.HeartType> = heartType

    /** The match that brought the user here (its gateway, its mode). */
    fun setRoomInfo(info: HeartbeatChorusRoomInfo?) {
        gameStatus.roomInfo = info
    }

    /** The user is the room's master (the join's member role), as the room pages take it. */
    fun isHost(): Boolean = AppHolder.getMemberRole() == 2

    fun isSelfHost(): Boolean = isHost()

    /** The user is one of the game's two singers (not a listener). */
    fun isPlayer(): Boolean = gameStatus.getUserInfo(true) != null

    /** A player may pass on the partner (the close button) while singing. */
    fun isCloseAvailable(): Boolean = isPlayer()

    fun isPickDone(): Boolean = gameStatus.isCurrentUserPicked()

    /** The room was entered while its chorus still waits for the partner (the match's chorus mode 1, a guess). */
    fun isMatching(): Boolean = matchJob?.isActive == true || gameStatus.roomInfo?.isChorusModeOne() == true

    /** No game runs (not yet started, or ended): the room is left without asking. */
    fun canExitDirectly(): Boolean = gameStatus.gameStatus != 1

    /** Asks the gateway for the room's game again (HeartbeatChorusPreReq); its sync brings the state. */
    fun refreshGameStatus() {
        SMGatewayManager.send(HeartbeatChorusPreReq(), object : CommonResCallback<Any?>() {})
    }

    private val pickStatus = MutableLiveData<RequestStatusBean<Any>>()

    /** The user's last pick request: loading, sent, or refused. */
    fun getPickRequestStatus(): LiveData<RequestStatusBean<Any>> = pickStatus

    /**
     * The user picks the partner (or passes, scene "4") in the running game. No file names the pick's request: it
     * goes to the API at `heartbeat-chorus/pick` (a guess, beside the chorus settings' path); the gateway's pick
     * notifies bring the result.
     */
    fun requestPick(scene: String) {
        pickStatus.value = RequestStatusBean(ReqState.LOADING)
        val request = PickRequest(roomId, gameStatus.gameId, scene)
        viewModelScope.launch {
            val sent = try {
                object : BaseRepository<Any> {
                    override val req = request
                    override val rspClass = Any::class.java
                }.execute(request)
                true
            } catch (e: Exception) {
                false
            }
            pickStatus.value = RequestStatusBean(if (sent) ReqState.SUCCESS else ReqState.FAIL)
        }
    }

    /** The user's own pick (scene "1", a guess beside the prompt's 2 and 3 and the pass's 4). */
    fun sendPick() = requestPick("1")

    /** The last pick request's state is forgotten (before the user is asked again). */
    fun resetPickState() {
        pickStatus.value = RequestStatusBean(ReqState.EMPTY)
    }

    /** A pick costs gold (the chorus settings' price; a guess: no file says when a pick is free), so the page asks first. */
    fun isPickEnabled(): Boolean = (HeartbeatChorusManager.getConfig()?.pickGold ?: 0) > 0

    /** The pick button belongs to the game's players while the game runs. */
    fun canShowPick(): Boolean = isPlayer() && gameStatus.gameStatus == 1

    /** The user has picked already. */
    fun isPickHidden(): Boolean = isPickDone()

    /** The invite to this room that the user shares with friends: the room's link. */
    fun getShareParams(): ChatShareCommunityBean {
        val title = ResourceUtils.getString(R.string.heart_chorus_guide_default_title)
        return ChatShareCommunityBean(roomId, title, null, title, null, null, KtvRoomManager.getJoinParams(roomId))
    }

    /** The game's end time in seconds (the start's, or the time added; 0: no game runs). */
    private val endTime = MutableStateFlow(0L)

    /** The seconds left in the game, each second, down to 0 (end times in seconds: a guess). */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun countDownFlow(): Flow<Long> = endTime.transformLatest { end ->
        while (end > 0) {
            val left = maxOf(end - ServerClock.getServerTime() / 1000, 0L)
            emit(left)
            if (left == 0L) break
            delay(1000)
        }
    }

    private class PickRequest(
        @SerializedName("room_id") val roomId: Long,
        @SerializedName("game_id") val gameId: String?,
        @SerializedName("scene") val scene: String
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/heartbeat-chorus/pick"

        override fun requestMode(): HttpMethod = HttpMethod.POST
    }

    private fun onPickDone(notify: HeartbeatChorusPickDoneNotify) {
        val byMe = notify.user?.uid == UserManager.currentUserIdLong()
        val before = gameStatus.heartType
        gameStatus.heartType = when {
            byMe && before == HeartbeatChorusGameStatus.HeartType.TYPE_HEART_OTHER -> HeartbeatChorusGameStatus.HeartType.TYPE_HEART
            !byMe && before == HeartbeatChorusGameStatus.HeartType.TYPE_HEART_SELF -> HeartbeatChorusGameStatus.HeartType.TYPE_HEART
            before == HeartbeatChorusGameStatus.HeartType.TYPE_HEART -> before
            byMe -> HeartbeatChorusGameStatus.HeartType.TYPE_HEART_SELF
            else -> HeartbeatChorusGameStatus.HeartType.TYPE_HEART_OTHER
        }
        HeartbeatChorusUtils.setHeartType(roomId, gameStatus.heartType)
        heartType.value = gameStatus.heartType
    }

    private fun onSync(sync: IncrSyncHeartbeatChorus) {
        val type = NOTIFY_TYPES[sync.type] ?: return
        val notify = try {
            Gson().fromJson(sync.content ?: "{}", type)
        } catch (e: RuntimeException) {
            null
        } ?: return
        when (notify) {
            is HeartbeatChorusGameStartNotify -> {
                gameStatus.gameId = notify.gameId
                gameStatus.userList = notify.userList
                gameStatus.gameStatus = 1
                endTime.value = notify.finishTime
            }
            is HeartbeatChorusAddDurMessageNotify -> endTime.value = notify.finishTime
            is HeartbeatChorusGameEndNotify -> {
                gameStatus.gameStatus = 2
                endTime.value = 0L
            }
            is HeartbeatChorusPickDoneNotify -> onPickDone(notify)
        }
        notifies.tryEmit(notify)
    }

    override fun onCleared() {
        if (roomId != 0L) KtvRoomManager.getRoomController(roomId).removeListener(syncListener)
    }

    companion object {
        /**
         * The notify that each type of the `heartbeat_chorus` sync carries. No file names the numbers (the
         * gateway's ChorusMsgType lists none): they are a guess, in the game's order.
         */
        @JvmField
        val NOTIFY_TYPES: Map<Int, Class<out BaseHeartbeatNotify>> = mapOf(
            1 to HeartbeatChorusGameStartNotify::class.java,
            2 to HeartbeatChorusGameEndNotify::class.java,
            3 to HeartbeatChorusSongAddNotify::class.java,
            4 to HeartbeatChorusInviteChorusNotify::class.java,
            5 to HeartbeatChorusHandleInviteNotify::class.java,
            6 to HeartbeatChorusCancelInviteNotify::class.java,
            7 to HeartbeatChorusSingStartNotify::class.java,
            8 to HeartbeatChorusSingStopNotify::class.java,
            9 to HeartbeatChorusTriggerPickNotify::class.java,
            10 to HeartbeatChorusPickTipNotify::class.java,
            11 to HeartbeatChorusPickDoneNotify::class.java,
            12 to HeartbeatChorusPickDoneRewardNotify::class.java,
            13 to HeartbeatChorusMuteNotify::class.java,
            14 to HeartbeatChorusAddDurMessageNotify::class.java,
            15 to HeartbeatChorusGameErrNotify::class.java,
            16 to HeartbeatChorusPickMessageNotify::class.java,
        )
    }
}
