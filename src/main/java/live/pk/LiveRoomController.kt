package live.pk

import callback.CommonResCallback
import com.lorrenia.livelib.room.roomcard.logic.LiveCardPkViewerLogic
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.CommonMethodResponse
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.response.CommonRes
import livecore.LiveLogicCenter
import liveconfig.LiveConfig
import rx.RxSchedulers
import xz.ApiClient

/**
 * The live room's PK as the once-more invite (`LivePkOnceMoreDialog`) reads and answers it: the PK's users are the
 * room's PK logic's (the room entered last), the answer goes to the server.
 */
class LiveRoomController private constructor() {

    /** How long the invite waits for an answer, in ms (a guess: the dialog's count-down speaks of 10000). */
    val pkCountdown: Long = 10_000L

    /** The PK's user [uid] (either side of the room's PK), or null when the room's PK has no such side. */
    fun getUserInfo(uid: Long): UserInfo? {
        val logic = LiveLogicCenter.getLogic(LiveLogicCenter.currentAnchorUid, LiveCardPkViewerLogic::class.java)
        return when (uid) {
            logic.leftUid -> logic.leftUserInfo
            logic.rightUid -> logic.rightUserInfo
            else -> null
        }
    }

    /** The room's PK logic (the room entered last). */
    private fun pkLogic(): LiveCardPkViewerLogic =
        LiveLogicCenter.getLogic(LiveLogicCenter.currentAnchorUid, LiveCardPkViewerLogic::class.java)

    fun getRoomId(): Long = LiveConfig.getRoomId()

    fun getPkId(): String = pkLogic().getPkId()

    fun getPkStartTime(): Long = pkLogic().pkStartTime

    fun getPkRound(): Int = pkLogic().pkRound

    /** This room's side of the PK: "invite" when its anchor invited, else "beinvite" (the PK's own words for its sides). */
    fun getCurLocalRole(): String = if (pkLogic().isHost()) "invite" else "beinvite"

    fun getCurLocalStatus(): String = pkLogic().getPkStatus()

    /** The other side of the PK. */
    fun getRivalUid(): Long = pkLogic().getPeerUserId()

    fun getRivalUserInfo(): UserInfo? = pkLogic().getPeerUserInfo()

    /** The punishment is over once the PK has left its punish phase. */
    fun isPunishOver(): Boolean = !pkLogic().isInPunish()

    /** The PK's events' parameters: the room and the PK. */
    fun getLogParams(): MutableMap<String, Any?> = mutableMapOf("room_id" to getRoomId(), "pk_id" to getPkId())

    /** Sends [uid]'s [action] ("accept" or "refuse") on the PK once more; [callback] gets the server's answer. */
    fun sendPkOnceMoreResponse(uid: String, action: String, callback: CommonResCallback<CommonRes>) {
        ApiClient.service().respondPkOnceMore(uid, action).compose(RxSchedulers.ioToMain()).subscribe({ answer ->
            val base = BaseResponse.newBuilder().setCode(answer.dm_error).setMsg(answer.error_msg ?: "")
            val res = CommonRes(CommonMethodResponse.newBuilder().setBase(base).build().toByteArray())
            if (res.isSuccess) callback.onSuccess(res) else callback.onFailure(res.code, res.msg)
        }, { callback.onFailure(-1, it.message) })
    }

    companion object {
        private val controller by lazy { LiveRoomController() }

        @JvmStatic
        fun instance(): LiveRoomController = controller
    }
}
