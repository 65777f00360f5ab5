package liveroom

import android.os.Message
import livecore.LiveLogicCenter
import java.util.concurrent.ConcurrentHashMap

/**
 * The live rooms open now, one session per anchor (the feed can hold several rooms side by side):
 * a room's fragments reach its model and message hub by the anchor's uid.
 */
object RoomManager {
    private val sessions = ConcurrentHashMap<String, LiveRoomSession>()

    @JvmStatic
    fun getSession(anchorUid: String): LiveRoomSession = sessions.getOrPut(anchorUid) { LiveRoomSession(anchorUid) }

    @JvmStatic
    fun getRoom(anchorUid: String): LiveRoomSession = getSession(anchorUid)

    /** The room the user entered last (its live bound last in [LiveLogicCenter]). */
    @JvmStatic
    fun getCurrentRoom(): LiveRoomSession = getSession(LiveLogicCenter.currentAnchorUid)

    @JvmStatic
    fun getRoom(): LiveRoomSession = getCurrentRoom()

    fun roomSession(): LiveRoomSession = getCurrentRoom()

    @JvmStatic
    val instance: RoomManager
        get() = this

    @JvmStatic
    fun getDispatcher(anchorUid: String): LiveRoomSession.Dispatcher = getSession(anchorUid).dispatcher

    /** Hands [msg] to the room's logics and to its fragments. */
    @JvmStatic
    fun sendMessage(anchorUid: String, msg: Message) {
        LiveLogicCenter.sendMessage(anchorUid, msg)
        getDispatcher(anchorUid).dispatch(msg)
    }

    /** Releases every room: its logics and its fragments' hub. */
    @JvmStatic
    fun release() {
        for (anchorUid in sessions.keys.toList()) {
            sessions.remove(anchorUid)
            LiveLogicCenter.release(anchorUid)
        }
    }
}
