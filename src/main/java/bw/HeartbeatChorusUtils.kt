package bw

import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStatus.HeartType
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.UserManager
import java.util.WeakHashMap

/**
 * The heartbeat chorus's display rules: in a chorus room the partner stays anonymous (blurred
 * avatar, masked name) until the two have picked each other; the user never is. The views that
 * show users register to show them again when a room's pick changes.
 */
object HeartbeatChorusUtils {

    interface RefreshListener {
        fun refreshUserInfo()
    }

    /** A page that shows the room's pick state (the chat page). */
    interface Listener {
        fun onHeartTypeChanged(newType: HeartType)
    }

    private val listeners = WeakHashMap<RefreshListener, Boolean>()
    private val typeListeners = WeakHashMap<Listener, Boolean>()
    private val heartTypes = HashMap<Long, HeartType>()

    @JvmStatic
    fun register(listener: RefreshListener) {
        listeners[listener] = true
    }

    @JvmStatic
    fun register(listener: Listener) {
        typeListeners[listener] = true
    }

    /** The room's pick state changed: the registered views show their users again. */
    @JvmStatic
    fun setHeartType(roomId: Long, type: HeartType) {
        heartTypes[roomId] = type
        listeners.keys.toList().forEach { it.refreshUserInfo() }
        typeListeners.keys.toList().forEach { it.onHeartTypeChanged(type) }
    }

    @JvmStatic
    fun isAnonymous(roomId: Long, userInfo: UserInfo): Boolean =
        roomId != 0L && userInfo.uid.toString() != UserManager.getCurrentUserId() &&
            heartTypes[roomId] != HeartType.TYPE_HEART

    /** The room [roomId] is a heartbeat chorus room (its pick state is known). */
    @JvmStatic
    fun isChorusRoom(roomId: Long): Boolean = heartTypes.containsKey(roomId)

    /** A chat row's tail lights take no taps while the chorus room [roomId]'s two are still anonymous to each other. */
    @JvmStatic
    fun shouldInterceptChildTouch(roomId: Long): Boolean = heartTypes.containsKey(roomId) && heartTypes[roomId] != HeartType.TYPE_HEART

    /** The log parameters of the chorus room's events: the room and whether the two have picked each other. */
    @JvmStatic
    fun buildLogParams(roomId: Long): Map<String, String> =
        mapOf("room_id" to roomId.toString(), "ifpick" to (heartTypes[roomId] == HeartType.TYPE_HEART).toString())

    /** The chorus room is left: no room's pick state is kept. */
    @JvmStatic
    fun reset() {
        heartTypes.clear()
    }

    /** The user is the current user (in the chorus room [roomId]). */
    @JvmStatic
    fun isCurrentUser(roomId: Long, userInfo: UserInfo): Boolean = userInfo.uid.toString() == UserManager.getCurrentUserId()

    /** A gift's sender is a guest: one of the game's users (null: none) who is still anonymous in the room. */
    @JvmStatic
    fun checkGuest(roomId: Long, userInfo: UserInfo?): Boolean = userInfo != null && isAnonymous(roomId, userInfo)

    /** The name's first character, the rest hidden. */
    @JvmStatic
    fun maskName(name: String?): String = name.orEmpty().take(1) + "***"
}
