/*
 * Keeps a viewer-side model of the seats in a multi-player live room and publishes it through
 * LiveData. Seats are fetched from the gateway through an Rx task, then patched in place by stream
 * callbacks, handler messages (connect mode, ranking notifies, reload requests) and mixed-slot
 * updates. Most changes end in notifySeatsChanged, which posts the shared seats list. Connect mode
 * 3 gates the forced seat reload, slot syncing and position reporting. For seated users whose
 * follow state is -1, the profile is fetched and cached in FollowManager.
 */
package com.lorrenia.livelib.room.logic.common

import android.os.Message
import androidx.lifecycle.MutableLiveData
import com.jalbetec.model.MixedAudioVolume
import com.jalbetec.model.MixedSlotInfo
import com.jalbetec.model.StreamConnectInfo
import com.lorrenia.livelib.bean.LiveMultiPlayerRankingNotify
import com.lorrenia.livelib.bean.LiveMultiPositionChange
import com.lorrenia.livelib.bean.LiveMultiSeatBanStatus
import com.lorrenia.livelib.bean.LiveMultiSeatStatus
import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.livelib.room.roomcard.logic.LiveCardMediaLogic
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.UserProfileBean
import com.lorrenia.quasato.online.proto.LiveGetSeatResponse
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.notify.LiveNotify
import com.lorrenia.quasato.online.smgateway.bean.response.MultiPlayerSeatRes
import com.lorrenia.quasato.user.UserManager
import e10.AnalyticsTracker
import iq0.FollowManager
import j10.MultiVideoLayoutManager
import kq0.CommonResCallback
import l10.RxTask
import l10.TaskException
import m00.RoomManager
import n71.o_2
import n71.p_2
import pq0.CurrentUserIdProvider
import ra0.RxSchedulers
import s71.f_2
import t90.ApiSubscriber
import ug.StreamEventListener
import v10.LiveGatewayManager
import w80.TranslateDefaults
import xz.ApiClient

class LiveMultiPlayViewerLogic(anchorUid: String) : BaseLiveLogic(anchorUid), StreamEventListener {
    /**
     * Starts at -1 until message 141 arrives, and it is replaced only when the new value differs,
     * so a repeated mode is not handled twice.
     */
    private var connectMode = -1
    val connectModeLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Stays null until the first successful load. Later updates change these same seat objects in
     * place, and seatsLiveData receives this same list reference.
     */
    private var seats: List<LiveRoomMultiPlayerSeatInfo>? = null
    val seatsLiveData: MutableLiveData<List<LiveRoomMultiPlayerSeatInfo>> = MutableLiveData()
    /**
     * Emits each MixedAudioVolume carried by message 130 with arg1 set to 3, one emission per
     * entry.
     */
    val eventSubject: h90.LiveEvent<MixedAudioVolume> = h90.LiveEvent()

    /**
     * Bridges the gateway callback to the Rx emitter. A non-null result is passed on with onNext
     * and is not completed. A null result or a failure becomes a TaskException raised through
     * onError.
     */
    private class SeatResponseCallback(private val emitter: p_2<MultiPlayerSeatRes<LiveGetSeatResponse>>, private val isInit: Boolean) : CommonResCallback<MultiPlayerSeatRes<LiveGetSeatResponse>>() {
        override fun onResult(result: MultiPlayerSeatRes<LiveGetSeatResponse>?) {
            if (result != null) {
                emitter.onNext(result)
            } else {
                // Code 0 marks missing data, so showError later looks up the message for code 0.
                emitter.onError(TaskException(0, "onSuccess data=null"))
                emitter.onComplete()
            }
        }

        override fun onFailure(retCode: Int, msg: String?) {
            emitter.onError(TaskException(retCode, msg))
            emitter.onComplete()
        }
    }

    private class SeatRequestTask(private val isInit: Boolean) : RxTask<MultiPlayerSeatRes<LiveGetSeatResponse>> {
        override fun execute(emitter: p_2<MultiPlayerSeatRes<LiveGetSeatResponse>>) {
            // When getGiftRecordService returns null, nothing is ever emitted, so neither the
            // success nor the failure callback of loadSeats runs.
            LiveGatewayManager.getGiftRecordService()?.requestMultiPlayerSeats(SeatResponseCallback(emitter, isInit))
        }
    }

    /**
     * Caches the returned user and its follow state in FollowManager; API, network and finish
     * events are ignored.
     */
    private class UserProfileCallback : ApiSubscriber<UserProfileBean>() {
        override fun onSuccess(model: UserProfileBean) {
            model.user?.let { user ->
                val uInfo = UserInfo.parseFromUserModel(user)
                FollowManager.getInstance().putUserInfo(uInfo.uid, uInfo)
                FollowManager.getInstance().updateFollowState(uInfo.uid, user.isFollowed)
            }
        }

        override fun onApiError(code: Int, message: String) {
        }

        override fun onFinish() {
        }

        override fun onNetError(tr: Throwable) {
        }
    }

    fun findSeatById(seatNum: Int?): LiveRoomMultiPlayerSeatInfo? {
        // Returns null before the first load, when seats is still null.
        return seats?.find { it.seatId == seatNum }
    }

    fun findSeatByUserId(uid: String?): LiveRoomMultiPlayerSeatInfo? {
        // A null, non-numeric, zero or negative uid becomes 0 or less and returns null, so empty
        // seats are never matched; for example "abc" maps to 0 and yields null.
        val uidLong = uid?.toLongOrNull() ?: 0L
        if (uidLong <= 0L) {
            return null
        }
        return seats?.find { it.userId == uidLong }
    }

    override fun onLocalVideoQuality(
        sentBitrateKbps: Int,
        lostPercent: Float,
        sentFrameRate: Int,
        dataBitrateBps: Int,
        expectBitrateKbps: Int,
        expectFps: Int,
        quality: Int,
        recordFps: Float
    ) {
    }

    fun getLocalUserInfo(): UserInfo? {
        val user = UserManager.getCurrentUser()
        // A missing user or a non-numeric id gives uid 0 for the FollowManager lookup.
        val uid = user?.userID?.toLongOrNull() ?: 0L
        val name = user?.stageName
        return FollowManager.getInstance().getUserInfo(uid, name)
    }

    override fun onStreamInfoReceived(streamType: String?, streamInfo: String?, creatorPeerInfo: String?, isUpdate: Boolean) {
    }

    override fun onStreamError(errCode: Int, detailError: Int, userId: String?) {
    }

    override fun onStreamReady() {
    }

    private fun fetchUserProfile(seatInfo: LiveRoomMultiPlayerSeatInfo) {
        // Empty seats, with a null or non-positive userId, need no profile.
        val hasUserId = !(seatInfo.userId == null || seatInfo.userId!! <= 0)
        if (!hasUserId) {
            return
        }
        val userInfo = seatInfo.userInfo
        // Only a known follow state of -1 triggers a fetch; when userInfo is null the comparison
        // is false, so no request is made.
        val isNotFollow = userInfo?.followState == -1
        if (!isNotFollow) {
            return
        }
        if (getRoomDataHolder().liveModel == null) {
            return
        }
        val callback = UserProfileCallback()
        ApiClient.getApiService().getRoomUserProfile(
            TranslateDefaults.getLanguage(),
            TranslateDefaults.getCountry(),
            seatInfo.userId!!.toString(),
            roomId,
            1
        ).compose(RxSchedulers.applySchedulers()).subscribe(callback)
        // The subscription is tracked with addDisposable, together with the seat-loading
        // subscriptions.
        addDisposable(callback.disposable)
    }

    /**
     * Requests the seat list. It either rebuilds the seats or patches the ones already held, then
     * posts them and calls onSuccess with isInit. onFailed runs only for TaskException errors.
     */
    fun loadSeats(isInit: Boolean = false, onSuccess: ((Boolean) -> Unit)? = null, onFailed: (() -> Unit)? = null) {
        val task = SeatRequestTask(isInit)
        val subscribeCallback = f_2<MultiPlayerSeatRes<LiveGetSeatResponse>> { seatsResp ->
            val firstBatch = isInit || (seats?.size ?: 0) <= 0
            if (firstBatch) {
                // Occupying any seat puts the local user in the first branch below, which gives
                // every seat stream type 0. Otherwise occupied seats get 2 and empty seats get 0.
                val selfSitDown = seatsResp.data?.itemsList?.any {
                    it.userId == getLocalUserInfo()?.uid
                } ?: false
                seats = seatsResp.data?.itemsList?.map { respSeat ->
                    val userId = respSeat.userId
                    val userStreamType = when {
                        selfSitDown -> 0
                        respSeat.userId <= 0 -> 0
                        else -> 2
                    }
                    val muteStatus = respSeat.seatStatus?.isMute ?: 0
                    val cameraStatus = respSeat.seatStatus?.cameraStatus ?: 0
                    val seatState = LiveMultiSeatStatus(cameraStatus = cameraStatus, micStatus = muteStatus)
                    val cameraBan = respSeat.adminBan?.cameraBan ?: 0
                    val muteBan = respSeat.adminBan?.muteBan ?: 0
                    val banState = LiveMultiSeatBanStatus(cameraStatus = cameraBan, micStatus = muteBan)
                    LiveRoomMultiPlayerSeatInfo(respSeat.seatId, userId, userStreamType, seatState, banState).apply {
                        // Only the local user's seat copies its server mic status into
                        // localMicStatus.
                        if (this.userId == getLocalUserInfo()?.uid) {
                            this.localMicStatus = this.seatStatus?.micStatus ?: 0
                        }
                        fetchUserProfile(this)
                    }
                }?.toMutableList()
            } else {
                // The patch path touches only seats whose seatId already exists. Seat ids new in
                // the response are ignored, and seats absent from it keep their old values.
                seatsResp.data?.itemsList?.forEach { respSeat ->
                    seats?.find { it.seatId == respSeat.seatId }?.let { seatInfo ->
                        if (respSeat.userId <= 0) {
                            // An emptied seat drops its ranking so the last occupant's ranking is
                            // not shown again.
                            seatInfo.rankingDetailInfo = null
                        }
                        seatInfo.userId = respSeat.userId
                        // These writes do nothing when seatStatus or banStatus is null. The status
                        // field is set here, but the rebuild path does not set it.
                        seatInfo.seatStatus?.micStatus = respSeat.seatStatus?.isMute ?: 0
                        seatInfo.seatStatus?.cameraStatus = respSeat.seatStatus?.cameraStatus ?: 0
                        seatInfo.seatStatus?.status = respSeat.seatStatus?.status ?: 0
                        seatInfo.banStatus?.cameraStatus = respSeat.adminBan?.cameraBan ?: 0
                        seatInfo.banStatus?.micStatus = respSeat.adminBan?.muteBan ?: 0
                        fetchUserProfile(seatInfo)
                    }
                }
            }
            // Runs after either path, so observers get the list even when the response matched no
            // seat.
            notifySeatsChanged()
            onSuccess?.invoke(isInit)
        }

        // Errors other than TaskException are dropped without a toast or an onFailed call.
        subscribeTask(task, subscribeCallback, f_2<Throwable> { error ->
            (error as? TaskException)?.let {
                showError(it.code, it.msg)
                onFailed?.invoke()
            }
        })
    }

    private fun notifySeatsChanged() {
        seats?.let {
            // postValue delivers on the main thread; several posts before delivery reach observers
            // as the last value only.
            seatsLiveData.postValue(it)
        }
    }

    fun reportPositionChange(displayRect: LiveCardMediaLogic.ViewerSizeChange) {
        // Position reports are only sent in connect mode 3. The layout manager is updated first,
        // so event 7027 carries position info that already includes this rect.
        if (connectMode != 3) {
            return
        }
        MultiVideoLayoutManager.getInstance().updateViewerRect(
            displayRect.width, displayRect.height, displayRect.isVisible, displayRect.marginTop
        )
        sendEvent(
            7027,
            LiveMultiPositionChange(connectMode, MultiVideoLayoutManager.getInstance().getPositionInfo())
        )
    }

    private fun applyRankingNotify(rankingNotify: LiveMultiPlayerRankingNotify?) {
        rankingNotify?.rankingListNotify?.let { rankingList ->
            for (ranking in rankingList) {
                seats?.find { it.seatId == ranking.seatId }?.let {
                    it.rankingDetailInfo = ranking
                }
            }
        }
        notifySeatsChanged()
    }

    @Suppress("UNCHECKED_CAST")
    override fun handleMessage(msg: Message?) {
        // The base class handles the message first, even when msg is null.
        super.handleMessage(msg)
        if (msg == null) {
            return
        }
        when (msg.what) {
            // stream slot and audio volume updates
            130 -> {
                when (msg.arg1) {
                    2 -> {
                        if (connectMode == 3) {
                            // The slot list is only applied in mode 3; in other modes slot updates
                            // are dropped.
                            syncStreamSlots(msg.obj as? MutableList<MixedSlotInfo>)
                        }
                    }
                    3 -> {
                        (msg.obj as? List<MixedAudioVolume>)?.forEach {
                            eventSubject.emit(it)
                        }
                    }
                    else -> {
                    }
                }
            }
            // connect mode changed
            141 -> {
                (msg.obj as? Int)?.let {
                    // selectedConnectMode is written on every 141 message, even when the mode is
                    // unchanged.
                    getRoomDataHolder().liveModel?.selectedConnectMode = it
                    if (it != connectMode) {
                        connectMode = it
                        if (connectMode == 3) {
                            // Entering mode 3 forces a full rebuild, so seats left from an earlier
                            // session are not patched.
                            loadSeats(true)
                        }
                        connectModeLiveData.postValue(connectMode)
                    }
                }
            }
            // live notify received
            7020 -> {
                (msg.obj as? LiveNotify)?.let { liveNotify ->
                    val baseNotify = AnalyticsTracker.parseLiveNotify(liveNotify)
                    when (liveNotify.msgType) {
                        "live_seat_ranking" -> {
                            // Only the "live_seat_ranking" type is applied; the parsed notify is
                            // cast directly to the ranking type.
                            applyRankingNotify(baseNotify as LiveMultiPlayerRankingNotify?)
                        }
                        else -> {
                        }
                    }
                }
            }
            // seats need to be reloaded
            7026 -> {
                // Without isInit, this reload patches the existing seats if any are held.
                loadSeats()
            }
            // ranking refreshed
            7030 -> {
                (msg.obj as? LiveMultiPlayerRankingNotify)?.let { applyRankingNotify(it) }
            }
            else -> {
            }
        }
    }

    /**
     * Matches each held seat to the slot whose slotIndex equals its seatId. For example, seat 2
     * with userId 100, streamConnection 0 and a slot at index 2 with video true becomes connection
     * 2 with isVideo true, and the list is posted. A seat with no slot is reset to 0 and false.
     */
    private fun syncStreamSlots(streamSlotInfoList: List<MixedSlotInfo>?) {
        var shouldUpdate = false
        seats?.forEach { seatInfo ->
            val newSlotInfo = streamSlotInfoList?.find { it.slotIndex == seatInfo.seatId }
            if (newSlotInfo != null) {
                // The seat is marked connected only when it has a positive userId, so a slot on an
                // empty seat does not show as connected.
                if (2 != seatInfo.streamConnection && (findSeatById(newSlotInfo.slotIndex)?.userId ?: 0L) > 0L) {
                    seatInfo.streamConnection = 2
                    shouldUpdate = true
                }
                // A change of streamUid alone does not set shouldUpdate, so it is not posted by
                // itself.
                seatInfo.streamUid = newSlotInfo.uid.toLongOrNull()
                if (seatInfo.isVideo != newSlotInfo.video) {
                    seatInfo.isVideo = newSlotInfo.video
                    shouldUpdate = true
                }
            } else {
                if ((seatInfo.streamConnection != 0) || seatInfo.isVideo) {
                    seatInfo.streamConnection = 0
                    seatInfo.isVideo = false
                    shouldUpdate = true
                }
                seatInfo.streamUid = null
            }
        }
        if (shouldUpdate) {
            notifySeatsChanged()
        }
    }

    override fun onStreamConnected(connectModel: StreamConnectInfo?) {
        // A null model or an unknown slot leaves every seat unchanged, but the list is still
        // posted.
        val seat = findSeatById(connectModel?.slotIndex)
        if (seat != null) {
            seat.streamConnection = 2
            connectModel?.uid?.toLongOrNull()
            connectModel?.uid?.toLongOrNull()
        }
        notifySeatsChanged()
    }

    override fun onStreamDisconnected(connectModel: StreamConnectInfo?) {
        seats?.find { connectModel != null && it.seatId == connectModel.slotIndex }?.let { seatInfo ->
            seatInfo.isVideo = connectModel?.video ?: false
            seatInfo.streamUid = null
            seatInfo.streamConnection = 0
        }
        notifySeatsChanged()
    }

    override fun onEncoderStats(bitrateKbps: Int, frameRate: Float, recordFps: Float) {
    }

    override fun onFirstRemoteVideoFrameReceived(uidStr: String?) {
        // Every occupied seat is marked connected, whatever uidStr holds.
        seats?.let {
            for (seat in it) {
                if ((seat.userId ?: 0L) > 0L) {
                    seat.streamConnection = 2
                }
            }
        }
        notifySeatsChanged()
    }

    override fun onLocalAudioQuality(bitrate: Int, loseRate: Float, delay: Int) {
    }

    override fun onRemoteAudioQuality(
        userId: String?,
        audioCodec: Int,
        bitrate: Int,
        loseRate: Float,
        delay: Int,
        bufferDuration: Int,
        e2eDelayMs: Int,
        totalFrozenTimeMs: Int,
        frozenRate: Int,
        frozenCounts: Int
    ) {
    }

    override fun onRemoteVideoQuality(
        userId: String?,
        receivedBitrateKbps: Int,
        lostPercent: Float,
        receivedFrameRate: Int,
        totalFrozenTimeMs: Int,
        frozenRate: Int,
        frozenCounts: Int,
        e2eDelayMs: Int
    ) {
    }

    override fun onSlotInfoUpdated(userID: String?, slotIndex: Int, isVideo: Boolean) {
        // Only the seat with the matching slot index changes; userID is not checked.
        seats?.find { it.seatId == slotIndex }?.let {
            it.isVideo = isVideo
        }
        notifySeatsChanged()
    }

    override fun onTokenPrivilegeWillExpire() {
    }

    override fun onUserSpeakingIndication(
        userId: String?,
        isSpeaking: Boolean,
        audioLevel: Int
    ) {
    }

    private fun <T> subscribeTask(task: RxTask<T>, subscribeCallback: f_2<T>, errorCallback: f_2<Throwable>) {
        // task.execute runs when the source is subscribed. The scheduler transform sets the
        // threads, and the disposable is tracked with addDisposable.
        val disposable = o_2.create<T> { emitter -> task.execute(emitter) }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(subscribeCallback, errorCallback)
        addDisposable(disposable)
    }

    private fun showError(errCode: Int, mgs: String?): Boolean {
        // A null message is passed on as an empty string.
        val message = CurrentUserIdProvider.getErrorMessage(errCode, mgs ?: "")
        // No toast is shown when the lookup returns an empty message, and the method then returns
        // false; loadSeats ignores the return value.
        if (message.isNotEmpty()) {
            ToastUtils.show(message)
            return true
        }
        return false
    }

    companion object
}
