package app

import android.app.Application
import com.lorrenia.ktvlib.manage.KtvRoomManager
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
}
