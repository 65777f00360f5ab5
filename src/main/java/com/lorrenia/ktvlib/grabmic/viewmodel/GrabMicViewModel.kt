package com.lorrenia.ktvlib.grabmic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.AppHolder
import callback.CommonResCallback
import com.lorrenia.ktvlib.grabmic.bean.BaseGrabMicNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicLibraryInfo
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRankNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRankNotifyType
import com.lorrenia.ktvlib.grabmic.bean.GrabMicStatus
import com.lorrenia.ktvlib.grabmic.bean.GrabMicUpdateSongLibNotify
import com.lorrenia.ktvlib.grabmic.bean.req.GrabMicGameRobRequest
import com.lorrenia.ktvlib.grabmic.bean.req.GrabMicGameStartRequest
import com.lorrenia.ktvlib.grabmic.bean.req.GrabMicGameStopRequest
import com.lorrenia.ktvlib.grabmic.bean.req.GrabMicGetStatusRequest
import com.lorrenia.ktvlib.grabmic.bean.req.GrabMicRemindStartRequest
import com.lorrenia.ktvlib.grabmic.bean.req.GrabMicUpdateSongLibraryRequest
import com.lorrenia.ktvlib.grabmic.bean.req.GrabMicUseEffectRequest
import com.lorrenia.ktvlib.grabmic.bean.rsp.GrabMicGetStatusRes
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.ktv.bean.GrabMicRankEntranceBean
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest
import io.reactivex.disposables.CompositeDisposable
import rx.RxSchedulers

/**
 * The grab-mic game of the joined room (one for the app, from ServiceLocator, as its five pages take it): the game's
 * status as the room's gateway gives it (asked again after each of the user's game requests: start, grab, stop), and
 * the game's notifies for the pages. No file of the first commit holds it: written from its callers (the game's init,
 * play, content, seat and menu pages) and the game's gateway requests.
 */
class GrabMicViewModel : ViewModel() {
    private val status = MutableLiveData<GrabMicStatus>()
    private var notify = MutableLiveData<BaseGrabMicNotify>()
    private val libraryInfo = MutableLiveData<Pair<GrabMicLibraryInfo, GrabMicUpdateSongLibNotify?>>()
    private val rankEntrance = MutableLiveData<GrabMicRankEntranceBean?>()
    private val ranks = HashMap<String, MutableLiveData<GrabMicRankNotify>>()
    private val headsetPlugged = MutableLiveData<Boolean>()
    private var inSeat = false
    private val controller = com.lorrenia.ktvlib.grabmic.controller.GrabMicController()
    private val wait = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()

    /** The room's song library; with the change's notify when a user just changed it. */
    val libraryInfoLiveData: LiveData<Pair<GrabMicLibraryInfo, GrabMicUpdateSongLibNotify?>> get() = libraryInfo
    val rankEntranceLiveData: LiveData<GrabMicRankEntranceBean?> get() = rankEntrance

    /** The rank's news, one kind each (GrabMicRankNotify.notifyType); a change of the top's users gives their avatars. */
    val firstBornRankLiveData: LiveData<GrabMicRankNotify> get() = rank(GrabMicRankNotifyType.RANK_FIRST_BORN)
    val firstChangeRankLiveData: LiveData<GrabMicRankNotify> get() = rank(GrabMicRankNotifyType.RANK_FIRST_CHANGE)
    val topJoinRankLiveData: LiveData<GrabMicRankNotify> get() = rank(GrabMicRankNotifyType.RANK_TOP_JOIN)
    val rankAvatarLiveData: LiveData<GrabMicRankNotify> get() = rank(GrabMicRankNotifyType.RANK_TOP_CHANGE)

    /** Whether a wired headset is in (the content page hears its plug). */
    val headsetPluggedLiveData: LiveData<Boolean> get() = headsetPlugged

    private fun rank(type: String) = ranks.getOrPut(type) { MutableLiveData() }

    fun getStatusLiveData(): LiveData<GrabMicStatus> = status

    /** The game's notifies (the round's steps) as the pages show them. */
    fun getNotifyLiveData(): LiveData<BaseGrabMicNotify> = notify

    /** A notify of the room's game (its mode page hands it over): the pages hear it, and the game's status is asked again. */
    fun onNotify(notify: BaseGrabMicNotify) {
        notify.parseData()
        when (notify) {
            is GrabMicRankNotify -> notify.notifyType?.let { rank(it).postValue(notify) }
            is GrabMicUpdateSongLibNotify -> loadLibraryInfo(com.lorrenia.ktvlib.utils.GrabMicUtils.getCurrentRoomId(), notify)
        }
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) this.notify.value = notify else this.notify.postValue(notify)
        refresh()
    }

    fun isInGame(): Boolean = status.value?.roomStatus == GrabMicStatus.STATUS_ROOM_PLAY

    fun getGameId(): String? = status.value?.gameId

    /** Who holds the mic in this round (the one who grabbed it), if anyone. */
    fun getCurrentSinger(): UserInfo? = status.value?.roundInfo?.curSingUserInfo

    /** The host starts the game: its first round begins. */
    fun startGrabMic() = sendThenRefresh(GrabMicGameStartRequest())

    /** A seated user reminds the host to start. */
    fun remindGrabMic() = sendThenRefresh(GrabMicRemindStartRequest())

    /** The user grabs the round's mic from the user's seat. */
    fun grab() = sendThenRefresh(GrabMicGameRobRequest().also {
        it.gameId = getGameId()
        it.seatId = AppHolder.getRoomManager().getMySeat()?.seatId ?: 0
    })

    fun stopGame() = sendThenRefresh(GrabMicGameStopRequest())

    /** Whether the seated user waits for the next round: the user took a seat while a round was on. */
    fun getWaitData(): LiveData<Boolean> = wait

    /** The user whose guide vocal the round plays. */
    fun getGuideVocalUser(): UserInfo? = status.value?.vocalItem?.let { song ->
        song.userId?.toLongOrNull()?.let { uid -> UserInfo(uid, song.stageName).also { it.profile_image = UserInfo.getUserProfileByUID(uid) } }
    }

    /** The last round king's user, as the king's info names it. */
    fun getRoundKingUser(): UserInfo? = status.value?.roundKingInfo?.let { king ->
        UserInfo(king.userId, king.userName).also { it.profile_image = king.profileImage }
    }

    fun getSongId(): String? = status.value?.vocalItem?.vocalId

    fun getVocalId(): String? = status.value?.vocalItem?.vocalId

    /** The round's song as the play page shows it. */
    fun getController() = controller

    fun getRoomId(): Long = com.lorrenia.ktvlib.utils.GrabMicUtils.getCurrentRoomId()

    /** The user uses an effect ([effectId], e.g. "light_on") on the round's singer. */
    fun sendEffect(effectId: String) = sendThenRefresh(GrabMicUseEffectRequest().also { it.effectId = effectId })

    /** A user's card was opened from the play page. */
    fun onShowUserDialog() = analytics.AnalyticsTracker.getInstance().logClick("party_room", "grab_mic_user_card", null, null)

    fun setInSeat(inSeat: Boolean) {
        this.inSeat = inSeat
        wait.postValue(inSeat && isInGame())
    }

    fun setHeadsetPlugged(plugged: Boolean) = headsetPlugged.postValue(plugged)

    /** The room's song library and the rank's entrance, from the API. */
    fun fetchLibraryInfo(roomId: Long) {
        loadLibraryInfo(roomId, null)
        disposables.add(ktvapi.KtvApiClient.get().getGrabMicRankEntrance(roomId).compose(RxSchedulers.ioToMain())
            .subscribe({ rsp -> if (rsp.dmError == 0) rankEntrance.value = rsp.data }, {}))
    }

    private fun loadLibraryInfo(roomId: Long, change: GrabMicUpdateSongLibNotify?) {
        disposables.add(ktvapi.KtvApiClient.get().getGrabMicLibraryInfo(roomId).compose(RxSchedulers.ioToMain())
            .subscribe({ rsp -> rsp.data?.takeIf { rsp.dmError == 0 }?.let { libraryInfo.value = it to change } }, {}))
    }

    /** The host picks the game's song library ([tag], of [country]); the room hears the change as a notify. */
    fun changeLibrary(tag: String, country: String) = sendThenRefresh(GrabMicUpdateSongLibraryRequest().also {
        it.tag = tag
        it.country = country
    })

    /** Asks the room's gateway for the game's status. */
    fun fetchRoomInfo(roomId: Long) = refresh()

    /**
     * The room is left: its game's status and notifies go. The notifies start anew (the init page takes no null
     * notify, and a next room's pages hear none of this room's).
     */
    fun clear() {
        disposables.clear()
        notify = MutableLiveData()
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            status.value = null
            controller.onStatus(null)
        } else {
            status.postValue(null)
            android.os.Handler(android.os.Looper.getMainLooper()).post { controller.onStatus(null) }
        }
    }

    private fun sendThenRefresh(request: BaseSocketRequest) {
        SMGatewayManager.send(request, object : CommonResCallback<Any?>() {
            override fun onSuccess(result: Any?) = refresh()
        })
    }

    private fun refresh() {
        SMGatewayManager.send(GrabMicGetStatusRequest(), object : CommonResCallback<GrabMicGetStatusRes?>() {
            override fun onSuccess(result: GrabMicGetStatusRes?) {
                result ?: return
                val next = GrabMicStatus().also { it.update(result) }
                status.postValue(next)
                android.os.Handler(android.os.Looper.getMainLooper()).post { controller.onStatus(next) }
            }
        })
    }
}
