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
import com.lorrenia.quasato.core.toolkit.AppContextHolder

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

    fun roomManager(): room.RoomManager = getRoomManager()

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

    /** A room event (what, obj) for the joined room's listeners. */
    @JvmStatic
    fun sendEvent(what: Int, obj: Any?) = post(what, obj)

    /**
     * Asks the joined room's gateway for its seats: the answer becomes the room's seat list and
     * goes to the voice session's listener, which checks the seats against the voice members.
     */
    @JvmStatic
    fun getSeatList() {
        SMGatewayManager.send(GetSeatReq(), object : CommonResCallback<GetSeatRes?>() {
            override fun onSuccess(result: GetSeatRes?) {
                result ?: return
                getRoomManager().setSeatList(result.seatItems)
                RoomController.onSeatList(result)
            }
        })
    }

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
}
