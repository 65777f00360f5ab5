package app

import android.app.Application
import app.error.RequestException
import callback.CommonResCallback
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.online.smgateway.bean.multichat.GetSeatRes
import com.lorrenia.quasato.online.smgateway.bean.request.GetSeatReq
import com.lorrenia.quasato.online.smgateway.bean.request.KtvGetRTCTokenReq
import com.lorrenia.quasato.online.smgateway.bean.token.KtvGetRTCTokenResponse
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.Gson
import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.applyseat.bean.rsp.ApplyJoinSeatRes
import com.lorrenia.ktvlib.feature.seat.bean.req.ChangeSeatReq
import com.lorrenia.ktvlib.feature.seat.bean.req.JoinSeatReq
import com.lorrenia.ktvlib.feature.seat.bean.req.KickSeatReq
import com.lorrenia.ktvlib.feature.seat.bean.req.ModifySeatStatusReq
import com.lorrenia.ktvlib.feature.seat.bean.req.QuitSeatReq
import com.lorrenia.ktvlib.feature.seat.bean.rsp.ChangeSeatRes
import com.lorrenia.ktvlib.feature.seat.bean.rsp.JoinSeatRes
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVApplySeatRequest
import com.lorrenia.quasato.online.smgateway.bean.multichat.InviteUserJoinSeatResult
import com.lorrenia.quasato.online.smgateway.bean.request.BaseCommonSocketRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest
import com.lorrenia.quasato.online.smgateway.bean.request.InviteUserJoinSeatRequest
import com.lorrenia.quasato.online.smgateway.bean.leo.request.LeoSubmitGuessReq
import com.lorrenia.quasato.online.smgateway.bean.leo.response.LeoSubmitGuessRes
import com.lorrenia.quasato.online.smgateway.bean.response.InviteUserJoinSeatRes
import com.lorrenia.quasato.online.utils.NotifyUtils
import ixviria.GatewayConnector
import com.lorrenia.ktvlib.game.bean.request.GameInviteRequest
import com.lorrenia.ktvlib.game.bean.request.GameJoinRequest
import com.lorrenia.ktvlib.game.bean.request.GameKickRequest
import com.lorrenia.ktvlib.game.bean.request.GameQuitRequest
import com.lorrenia.ktvlib.game.bean.request.HandleGameInvitationRequest
import com.lorrenia.ktvlib.game.bean.response.GameInvitationHandleRes
import com.lorrenia.ktvlib.game.bean.response.GameInviteRes
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomGetQueuedSongListReq
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomSongDelReq
import com.lorrenia.ktvlib.chorus.bean.req.ChorusRoomSongTopReq
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomSongDeleteRes
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomSongListRes
import com.lorrenia.ktvlib.chorus.bean.rsp.ChorusRoomSongTopRes
import com.lorrenia.ktvlib.game.bean.response.GameJoinRes
import com.lorrenia.ktvlib.game.bean.response.GameKickRes
import com.lorrenia.ktvlib.game.bean.response.GameQuitRes

/**
 * The app-wide holder that room screens reach: the application, the app's switches, and the room
 * the user is in, to which [post] hands a message (what, obj).
 */
object AppHolder {
    @JvmStatic
    val application: Application
        get() = AppContextHolder.get()

    /** Id of the room the user is in; 0 when in none. */
    @JvmStatic
    var currentRoomId: Long = 0L

    /** The gateway's answer to the last room join, kept while the user is in that room. */
    private var joinRoomRes: com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes? = null

    @JvmStatic
    fun getJoinRoomRes() = joinRoomRes

    @JvmStatic
    fun setJoinRoomRes(res: com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes?) {
        joinRoomRes = res
    }

    /** The signed-in user's highest role in the joined room (2: the room's master), 0 outside one. */
    @JvmStatic
    fun getMemberRole(): Int = joinRoomRes?.roomRoleMap
        ?.get(com.lorrenia.quasato.user.UserManager.currentUserIdLong())?.maxOrNull() ?: 0

    var redDotEnabled = false
    var roomEditEnabled = false
    var forceShowSwitch = false
    var roomTagEnabled = false

    /** The room the user is in, as room screens read it. */
    @JvmStatic
    fun getRoomManager(): room.RoomManager = room.RoomManager.instance

    /** The rooms' one queue of full-screen effects (huge gifts, entrances): one plays at a time. */
    val globalGiftsQueueManager = com.lorrenia.live.module.effect.GlobalEffectsQueueManager()

    fun roomManager(): room.RoomManager = getRoomManager()

    /** The room under the name the room PK pages read it by. */
    @JvmStatic
    val roomState: room.RoomManager get() = getRoomManager()

    // The same room under the names the new-user invitation and its list read it by.
    @JvmStatic
    fun getRoomSession(): room.RoomManager = getRoomManager()

    @JvmStatic
    fun getRoomController(): room.RoomManager = getRoomManager()

    @JvmStatic
    fun roomSession(): room.RoomManager = getRoomManager()

    @JvmStatic
    val roomModule: room.RoomManager get() = getRoomManager()

    @JvmStatic
    val instance: AppHolder
        get() = this

    @JvmStatic
    fun get(): AppHolder = this

    @JvmStatic
    fun getSettings(): AppHolder = this

    @JvmStatic
    fun getConfig(): AppHolder = this

    fun isRedDotEnabled() = redDotEnabled

    fun isRoomEditEnabled() = roomEditEnabled

    fun isForceShowSwitch() = forceShowSwitch

    fun isRoomTagEnabled() = roomTagEnabled

    @JvmStatic
    fun post(what: Int, obj: Any?) = KtvRoomManager.getRoomController(currentRoomId).sendMessage(what, obj)

    @JvmStatic
    fun dispatch(what: Int) = post(what, null)

    @JvmStatic
    fun sendMessage(what: Int, obj: Any?) = post(what, obj)

    /** The joined room's HTTP gateway, from the join answer. */
    @JvmStatic
    fun getHttpGateway(): String? = joinRoomRes?.httpGateway

    /** A room event (what, obj) for the joined room's listeners. */
    @JvmStatic
    fun sendEvent(what: Int, obj: Any?) = post(what, obj)

    /**
     * Asks the joined room's gateway for its seats: the answer becomes the room's seat list, goes to
     * the voice session's listener, which checks the seats against the voice members, and to the room
     * as 720001 (its seat pages show it); a refusal as 720002, as the other seat requests' answers.
     */
    @JvmStatic
    fun getSeatList() {
        SMGatewayManager.send(GetSeatReq(), object : CommonResCallback<GetSeatRes?>() {
            override fun onSuccess(result: GetSeatRes?) {
                result ?: return
                getRoomManager().setSeatList(result.seatItems)
                getRoomManager().setGameSeatList(result.seatItemGames)
                RoomController.onSeatList(result)
                post(720001, result)
            }

            override fun onFailure(retCode: Int, msg: String) {
                post(720002, android.os.Message.obtain().also { it.what = retCode })
            }
        })
    }

    /** Asks the joined room's seats again, the game seats too; the room's seat pages then show them (740023). */
    @JvmStatic
    fun refreshGameSeats() {
        SMGatewayManager.send(GetSeatReq(), object : CommonResCallback<GetSeatRes?>() {
            override fun onSuccess(result: GetSeatRes?) {
                result ?: return
                getRoomManager().setSeatList(result.seatItems)
                getRoomManager().setGameSeatList(result.seatItemGames)
                post(740023, null)
            }
        })
    }

    @JvmStatic
    fun joinGameSeat(request: GameJoinRequest): Observable<GameJoinRes> = request(request)

    /** The chorus room's queued songs, the one sung now first. */
    @JvmStatic
    fun getChorusSongList(): Observable<ChorusRoomSongListRes> = request(ChorusRoomGetQueuedSongListReq())

    @JvmStatic
    fun deleteChorusSong(request: ChorusRoomSongDelReq): Observable<ChorusRoomSongDeleteRes> = request(request)

    @JvmStatic
    fun topChorusSong(request: ChorusRoomSongTopReq): Observable<ChorusRoomSongTopRes> = request(request)

    @JvmStatic
    fun quitGameSeat(request: GameQuitRequest): Observable<GameQuitRes> = request(request)

    @JvmStatic
    fun kickGameSeat(request: GameKickRequest): Observable<GameKickRes> = request(request)

    /** Invites [userId] to a game seat. */
    @JvmStatic
    fun inviteGameSeat(userId: Long): Observable<GameInviteRes> = request(GameInviteRequest(userId))

    /** Answers [userId]'s game seat invite ([operate] 1: agree, 2: refuse). */
    @JvmStatic
    fun handleGameInvitation(userId: Long, operate: Int): Observable<GameInvitationHandleRes> =
        request(HandleGameInvitationRequest(userId, operate))

    /** The current room's controller (its PK settings and status), as the room PK presenters reach it. */
    val ktvController: com.lorrenia.ktvlib.manage.KtvRoomController
        get() = KtvRoomManager.getRoomController(currentRoomId)

    /** Room PK: an invite or a random match's try (33554720). */
    fun applyPk(request: com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPKApplyRequest):
        Observable<com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkApplyRes> = request(request)

    /** Room PK: the invites this room got that are still pending (33554722). */
    fun loadPkApplyList(): Observable<com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPKApplyListRes> =
        request(com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPKApplyListRequest())

    /** Room PK: accept another room's invite, which starts the PK (33554723). */
    fun acceptPk(request: com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPKAcceptRequest):
        Observable<com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkAcceptRes> = request(request)

    /** Room PK: refuse another room's invite (33554724). */
    fun refusePk(request: com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPKRefuseRequest):
        Observable<com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkRefuseRes> = request(request)

    /** Room PK: give up the running PK (33554725). */
    fun giveUpPk(request: com.lorrenia.quasato.online.smgateway.bean.request.KtvRoomPKGiveUpRequest):
        Observable<com.lorrenia.ktvlib.feature.roompk.bean.rsq.KtvRoomPkGiveUpRes> = request(request)

    /** The stream token of a room's voice channel for [streamIds], from the gateway. */
    @JvmStatic
    fun getRtcToken(roomId: Long, streamIds: List<Long>): Observable<KtvGetRTCTokenResponse> =
        Observable.create { emitter ->
            SMGatewayManager.send(KtvGetRTCTokenReq(roomId, streamIds), object : CommonResCallback<KtvGetRTCTokenResponse?>() {
                override fun onSuccess(result: KtvGetRTCTokenResponse?) {
                    if (result != null) emitter.onNext(result)
                    emitter.onComplete()
                }

                override fun onFailure(retCode: Int, msg: String) {
                    emitter.tryOnError(RequestException(retCode, msg))
                }
            })
        }

    /** The joined room's subscriptions to gateway answers; disposed with the room's seat screen. */
    private var compositeDisposable = CompositeDisposable()

    @JvmStatic
    fun getCompositeDisposable(): CompositeDisposable {
        if (compositeDisposable.isDisposed) compositeDisposable = CompositeDisposable()
        return compositeDisposable
    }

    /** The gateway client is logged in and a room is joined. */
    @JvmStatic
    fun isRoomJoined(): Boolean = currentRoomId != 0L && SMGatewayManager.getGateway() != null

    /** The joined room's data and seats, asked again. */
    @JvmStatic
    fun refreshRoom() {
        locator.ServiceLocator.get(com.lorrenia.ktvlib.base.viewmodel.RoomInfoViewModel::class.java).refreshRoomInfo()
        getSeatList()
    }

    /** The seat list of the joined room, asked again. */
    @JvmStatic
    fun refreshSeats() = getSeatList()

    /** [request] sent to the joined room's gateway; its answer (or its error as a [RequestException]) comes back once. */
    @JvmStatic
    fun <T : Any> request(request: BaseSocketRequest): Observable<T> = Observable.create { emitter ->
        SMGatewayManager.send(request, object : CommonResCallback<T?>() {
            override fun onSuccess(result: T?) {
                if (result != null) emitter.onNext(result)
                emitter.onComplete()
            }

            override fun onFailure(retCode: Int, msg: String) {
                emitter.tryOnError(RequestException(retCode, msg))
            }
        })
    }

    /** Takes seat [seatId] ([joinType] 0: by the user, 1: by an invite). */
    @JvmStatic
    fun joinSeat(seatId: Int, joinType: Int): Observable<JoinSeatRes> =
        request(JoinSeatReq().also { it.seatId = seatId; it.joinType = joinType })

    @JvmStatic
    fun changeSeat(fromSeatId: Int, toSeatId: Int): Observable<ChangeSeatRes> = request(ChangeSeatReq(fromSeatId, toSeatId))

    /** The joined room's cool stage: its item (open, the song's scores, the score to beat). */
    @JvmStatic
    fun fetchCoolStage(): Observable<com.lorrenia.ktvlib.feature.coolstage.bean.rsp.KtvCoolStageGetItemRes> =
        request(com.lorrenia.ktvlib.feature.coolstage.bean.req.GetKtvCoolStageItemReq())

    /** The joined room's multi-player: its playlist and player state. */
    @JvmStatic
    fun playlist(): Observable<com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerGetListRes> =
        request(com.lorrenia.ktvlib.feature.mutliplayer.bean.req.GetMultiPlayerListReq())

    /** Adds a song to the multi-player's playlist. */
    @JvmStatic
    fun addSong(request: com.lorrenia.ktvlib.feature.mutliplayer.bean.req.MultiPlayerAddSongRequest): Observable<com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.MultiPlayerAddSongRes> =
        request(request)

    /** Plays the playlist's song [request] names, or its next song. */
    @JvmStatic
    fun playSongRequest(request: com.lorrenia.ktvlib.feature.mutliplayer.bean.req.MultiPlayerPlaySongRequest): Observable<com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerPlaySongRes> =
        request(request)

    /** Pauses the playlist's song [playId] (the multi-player's pause request). */
    @JvmStatic
    fun playSong(playId: Int): Observable<com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerPauseSongRes> =
        request(com.lorrenia.ktvlib.feature.mutliplayer.bean.req.MultiPlayerPauseSongReq(playId))

    @JvmStatic
    fun setMode(mode: Int): Observable<com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerChangeModeRes> =
        request(com.lorrenia.ktvlib.feature.mutliplayer.bean.req.MultiPlayerChangeModeReq().also { it.mode = mode })

    @JvmStatic
    fun setVolume(volume: Int): Observable<com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerChangeVolumeRes> =
        request(com.lorrenia.ktvlib.feature.mutliplayer.bean.req.MultiPlayerChangeVolumeReq().also { it.volume = volume })

    /** Deletes the playlist's song [playId], or every song with [delAll]. */
    @JvmStatic
    fun deleteAll(playId: Int, delAll: Boolean): Observable<com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerDelSongRes> =
        request(com.lorrenia.ktvlib.feature.mutliplayer.bean.req.MultiPlayerDelSongReq().also { it.playerId = playId; it.delAll = delAll })

    @JvmStatic
    fun deleteSong(playId: Int) = deleteAll(playId, false)

    @JvmStatic
    fun moveSongToTop(playId: Int): Observable<com.lorrenia.ktvlib.feature.mutliplayer.bean.rsp.KTVMultiPlayerTopSongRes> =
        request(com.lorrenia.ktvlib.feature.mutliplayer.bean.req.MultiPlayerTopSongReq().also { it.playerId = playId })

    /** The magic stage's song list, the song sung now first. */
    @JvmStatic
    fun getMagicStageSongList(): Observable<com.lorrenia.quasato.online.smgateway.bean.magicstage.response.MagicStageSongListRes> =
        request(com.lorrenia.quasato.online.smgateway.bean.magicstage.request.MagicStageSongListReq())

    @JvmStatic
    fun topMagicStageSong(request: com.lorrenia.quasato.online.smgateway.bean.magicstage.request.MagicStageSongOperateReq): Observable<com.lorrenia.quasato.online.smgateway.bean.magicstage.response.MagicStageSongOperateRes> =
        request(request.also { it.operateType = com.lorrenia.quasato.online.smgateway.bean.magicstage.request.MagicStageSongOperateReq.TOP })

    @JvmStatic
    fun deleteMagicStageSong(request: com.lorrenia.quasato.online.smgateway.bean.magicstage.request.MagicStageSongOperateReq): Observable<com.lorrenia.quasato.online.smgateway.bean.magicstage.response.MagicStageSongOperateRes> =
        request(request.also { it.operateType = com.lorrenia.quasato.online.smgateway.bean.magicstage.request.MagicStageSongOperateReq.DELETE })

    /** Asks the room's managers for a seat (rooms whose seats are taken by application). */
    @JvmStatic
    fun applyJoinSeat(): Observable<ApplyJoinSeatRes> = request(object : BaseSocketRequest() {
        override fun getMessageType(): Int = 33555227

        override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> =
            KTVApplySeatRequest.newBuilder().setBase(baseRequest).setKtvToken(roomToken).build()
    })

    @JvmStatic
    fun inviteUserJoinSeat(request: InviteUserJoinSeatRequest): Observable<InviteUserJoinSeatRes> = request(request)

    /** Sends a guess in the room's leo game; the answer tells how the round went for the guesser. */
    @JvmStatic
    fun submitLeoGuess(request: LeoSubmitGuessReq): Observable<LeoSubmitGuessRes> = request(request)

    /** The room whose leo game was last seen opening (0: none). */
    @JvmStatic
    var leoOpenedRoomId: Long = 0L
        private set

    /** Notes that the joined room's leo game has opened. */
    @JvmStatic
    fun markLeoOpened() {
        leoOpenedRoomId = currentRoomId
    }

    @JvmStatic
    fun leaveSeat(seatId: Int) {
        send(QuitSeatReq(seatId), 720005)
    }

    @JvmStatic
    fun kickFromSeat(seatId: Int, userId: Long) {
        send(KickSeatReq(seatId, userId), 720007)
    }

    /** Sets a seat's state (0: open, 1: muted, 2: locked). */
    @JvmStatic
    fun modifySeatStatus(seatId: Int, state: Int) {
        send(ModifySeatStatusReq(seatId, state), 720011, state)
    }

    /**
     * Sends a seat request: its answer goes to the room as [successWhat]; a refusal as
     * [successWhat] + 1 with the code as the wrapped message's what and [failObj] as its obj (the
     * seat screens' tips).
     */
    private fun send(request: BaseSocketRequest, successWhat: Int, failObj: Any? = null) {
        SMGatewayManager.send(request, object : CommonResCallback<Any?>() {
            override fun onSuccess(result: Any?) {
                post(successWhat, result)
            }

            override fun onFailure(retCode: Int, msg: String) {
                post(successWhat + 1, android.os.Message.obtain().also { it.what = retCode; it.obj = failObj })
            }
        })
    }

    /** Answers the user who invited the current user to a seat, as a room message to that user alone (type 15). */
    @JvmStatic
    fun replyInvite(result: InviteUserJoinSeatResult) {
        val self = NotifyUtils.getSelfInfo()
        result.opUserId = self.uid
        result.opUserName = self.nickName
        val json = Gson().toJson(result)
        val message = object : BaseCommonSocketRequest() {
            override val type: Int = 15
            override val toUid: Long = result.targetUserId
            override val content: String = json
        }
        message.fromNickName = self.nickName
        SMGatewayManager.send<Any?>(message, null)
    }

    /** An emoji played on a seat, sent to the whole room (room message type 6, the emoji as JSON). */
    @JvmStatic
    fun sendEmojiMessage(bean: com.lorrenia.quasato.online.bean.EmojiMessageBean) = sendEmojiJson(Gson().toJson(bean))

    /** A paid seat emoji played on a seat, sent as the same room message (type 6) with its key. */
    @JvmStatic
    fun sendEmojiMessage(bean: com.lorrenia.quasato.online.bean.SeatEmojiMessageBean) = sendEmojiJson(Gson().toJson(bean))

    private fun sendEmojiJson(json: String) {
        val self = NotifyUtils.getSelfInfo()
        val message = object : BaseCommonSocketRequest() {
            override val type: Int = 6
            override val toUid: Long = TO_ALL
            override val content: String = json
        }
        message.fromNickName = self.nickName
        SMGatewayManager.send<Any?>(message, null)
    }

    /** The gateway's refusal [errCode] as the rooms show it. */
    @JvmStatic
    fun getErrorMessage(errCode: Int): String = NotifyUtils.getErrorMessage(errCode, ResourceUtils.getString(R.string.t0))

    @JvmStatic
    fun getErrorTip(errCode: Int, defaultTip: String): String = NotifyUtils.getErrorMessage(errCode, defaultTip)
}
