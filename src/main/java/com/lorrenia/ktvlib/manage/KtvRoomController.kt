package com.lorrenia.ktvlib.manage

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.AppHolder
import com.lorrenia.gateway.helper.GatewayHelper
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import roomlistener.RoomJoinListener
import java.util.concurrent.CopyOnWriteArrayList
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/**
 * One joined room's message hub: what a screen sends or posts (what, obj) reaches each listener
 * at once through handleMessageAsync and on the main thread through handleMessage.
 */
class KtvRoomController(val roomId: Long) {
    private val listeners = CopyOnWriteArrayList<RoomJoinListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    var roomExtra: RoomExtraBean = RoomExtraBean()

    fun getRoomBean(): RoomBean = roomExtra.room

    /** The room's PK settings, as the PK settings page last loaded them (null: not loaded). */
    var pkConfig: com.lorrenia.quasato.ktv.bean.KtvRoomPkConfig? = null

    /** The room's PK as the PK view model last merged it (null: none). */
    fun getPkStatus() = AppHolder.getRoomManager().getPkStatus()

    /** The drawer's PK entry shows once the room's PK settings are known. */
    fun canShowPkEntrance(): Boolean = pkConfig != null

    /** Whether the drawer's room info entry (category 2) carries a red dot for this room. */
    var drawerRedDot: Boolean = false

    fun hasDrawerRedDot(): Boolean = drawerRedDot

    fun hasUnreadRedDot(): Boolean = drawerRedDot

    /** The room's sing cut time in ms (0: songs aren't cut), which the song download sheet shows. */
    val cutSingTime: Long get() = getRoomBean().cutSingTime

    /** A multi-voice room (mode 1), where every seat holds a mic. */
    fun isFullMic(): Boolean = roomExtra.room.roomMode == 1

    /** The user's roles in this room (KTVMemberRole ids), from the gateway's join answer while the user is in it. */
    fun getUserRoles(uid: Long): List<Int> =
        if (AppHolder.currentRoomId == roomId) AppHolder.getJoinRoomRes()?.roomRoleMap?.get(uid).orEmpty() else emptyList()

    /** Sets the user's role flags from [roles]. */
    fun updateUserRoles(user: RoomBean.RoomUserModel?, roles: List<Int>) {
        user ?: return
        user.isHost = KTVMemberRole.Host.id in roles
        user.isAdmin = KTVMemberRole.Admin.id in roles
        user.isCoOwner = KTVMemberRole.CoFounder.id in roles
        user.isBroad = KTVMemberRole.ContractSinger.id in roles
    }

    /** Whether the signed-in user manages this room (founder, co-founder, admin or host): they accept the seat queue. */
    fun canAcceptQueue(): Boolean = getUserRoles(UserManager.currentUserIdLong()).any {
        it == KTVMemberRole.Founder.id || it == KTVMemberRole.CoFounder.id || it == KTVMemberRole.Admin.id || it == KTVMemberRole.Host.id
    }

    /** The room is joined: the gateway's join answer is the one for this room. */
    fun isReady(): Boolean = AppHolder.currentRoomId == roomId && AppHolder.getJoinRoomRes() != null

    /** The user's roles (KTVMemberRole ids), as [getUserRoles]. */
    fun getRoles(uid: Long): List<Int> = getUserRoles(uid)

    /** The user founded this room (founder or co-founder). */
    fun isFounder(uid: Long): Boolean = getUserRoles(uid).any { it == KTVMemberRole.Founder.id || it == KTVMemberRole.CoFounder.id }

    /** The user manages this room without founding it (an admin). */
    fun isManager(uid: Long): Boolean = !isFounder(uid) && KTVMemberRole.Admin.id in getUserRoles(uid)

    /** The signed-in user founded this room. */
    val isOwner: Boolean get() = isFounder(UserManager.currentUserIdLong())

    /** The signed-in user is this room's admin. */
    val isAdmin: Boolean get() = KTVMemberRole.Admin.id in getUserRoles(UserManager.currentUserIdLong())

    /** The signed-in user holds this room's host role. */
    val isCoHost: Boolean get() = KTVMemberRole.Host.id in getUserRoles(UserManager.currentUserIdLong())

    /** Whether the signed-in user may give or take the host role (founder, co-founder or admin). */
    fun canSetHost(user: UserInfo?): Boolean = getUserRoles(UserManager.currentUserIdLong()).any {
        it == KTVMemberRole.Founder.id || it == KTVMemberRole.CoFounder.id || it == KTVMemberRole.Admin.id
    }

    /** Whether the signed-in user may invite listeners to a seat: the room's managers. */
    fun canInvite(): Boolean = canAcceptQueue()

    /** A KTV room (mode 0), where an invited user is asked to sing. */
    fun isSingMode(): Boolean = roomExtra.room.roomMode == 0

    /** A new singer of the room: the user carries the new singers' link (`ktv_new_singer_deeplink`) that their tag opens. */
    fun isNewSinger(user: UserInfo): Boolean = !user.extraBean?.ktvNewSingerDeeplink.isNullOrEmpty()

    /** The room's seats while the user is in it. */
    fun getSeats(): List<SeatItem>? = if (AppHolder.currentRoomId == roomId) AppHolder.getRoomManager().getSeatList() else null

    fun setHost(uid: String, onSuccess: () -> Unit) = KtvRoomManager.getModerationApi(roomId).setHost(uid, onSuccess)

    fun cancelHost(uid: String, onSuccess: () -> Unit) = KtvRoomManager.getModerationApi(roomId).removeHost(uid, onSuccess)

    /** Gives [user] the role [roleId] in the roles the app holds for this room. */
    fun addRole(user: UserInfo, roleId: Int) {
        if (roleId !in user.roles) user.roles.add(roleId)
        roleMap()?.let { map -> map[user.uid] = (map[user.uid].orEmpty() - roleId) + roleId }
    }

    fun removeRole(user: UserInfo, roleId: Int) {
        user.roles.remove(roleId)
        roleMap()?.let { map -> map[user.uid] = map[user.uid].orEmpty() - roleId }
    }

    private fun roleMap(): MutableMap<Long, List<Int>>? =
        if (AppHolder.currentRoomId == roomId) AppHolder.getJoinRoomRes()?.roomRoleMap as? MutableMap<Long, List<Int>> else null

    /** The signed-in user sits on a seat of this room (the room joined now). */
    fun isOnSeat(): Boolean = AppHolder.currentRoomId == roomId && AppHolder.getRoomManager().getMySeat() != null

    private var heartbeatChorusRoomInfo: com.lorrenia.quasato.ktv.heartchorus.HeartbeatChorusRoomInfo? = null

    /** The heartbeat chorus room's match info (its gateway), as the chorus room page gets it. */
    fun getHeartbeatChorusRoomInfo() = heartbeatChorusRoomInfo

    fun setHeartbeatChorusRoomInfo(info: com.lorrenia.quasato.ktv.heartchorus.HeartbeatChorusRoomInfo?) {
        heartbeatChorusRoomInfo = info
    }

    /** The room's family activities' count-down (the chat's activity cards follow it): none, as no file of the first commit starts one. */
    fun getActivityCountdownController(): com.lorrenia.ktvlib.controller.ActivityCountdownController? = null

    fun addListener(listener: RoomJoinListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: RoomJoinListener) {
        listeners.remove(listener)
    }

    fun sendMessage(what: Int, obj: Any?) {
        for (listener in listeners) {
            listener.handleMessageAsync(Message.obtain(null, what, obj))
        }
        mainHandler.post {
            for (listener in listeners) {
                listener.handleMessage(Message.obtain(null, what, obj))
            }
        }
    }

    /**
     * A gateway notify for this room: a type that the registrars' room notify table names is read by its class and
     * reaches the room's listeners as that message; another type is dropped.
     */
    fun onRoomNotify(msgType: Int, content: ByteArray?) {
        GatewayHelper.init()
        val notify = try {
            GatewayHelper.parseRoomNotify(msgType, content)
        } catch (e: Exception) {
            null
        } ?: return
        sendMessage(msgType, notify)
    }

    fun sendEvent(what: Int, obj: Any?) = sendMessage(what, obj)

    fun dispatchEvent(what: Int, obj: Any?) = sendMessage(what, obj)

    fun post(what: Int, obj: Any?) = sendMessage(what, obj)

    /** [sendMessage] under the names the queue page and its rows call: a request or command to the room's pages. */
    fun sendRequest(what: Int, obj: Any?) = sendMessage(what, obj)

    fun sendCommand(what: Int, obj: Any?) = sendMessage(what, obj)

    internal fun clear() = listeners.clear()
}
