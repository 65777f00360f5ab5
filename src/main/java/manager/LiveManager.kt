package manager

import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import config.LiveConfig

/**
 * The current user's state in a multi-player live: the room's play status (3 when its seats are
 * shown) and the seat the user sits on with the user's info there. Nothing takes a seat in this
 * build, so the user sits on none.
 */
class LiveManager private constructor() {
    private var playStatus = 0
    private var currentSeat: LiveRoomMultiPlayerSeatInfo? = null
    private var currentUser: UserInfo? = null

    fun getPlayStatus(): Int = playStatus

    fun setPlayStatus(status: Int) {
        playStatus = status
    }

    fun getCurrentSeatInfo(): LiveRoomMultiPlayerSeatInfo? = currentSeat

    fun getCurrentUserInfo(): UserInfo? = currentUser

    /** The class of the acting user [uid] for the logs: "anchor" for the live's creator, "admin" for the signed-in admin, else "audience". */
    fun getOperateClass(uid: Long): String = when {
        uid != 0L && uid.toString() == LiveConfig.getBroadcasterId() -> "anchor"
        uid != 0L && uid.toString() == LiveConfig.getUserId() && LiveConfig.role == 1 -> "admin"
        else -> "audience"
    }

    companion object {
        @JvmStatic
        val instance = LiveManager()
    }
}
