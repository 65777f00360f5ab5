package com.lorrenia.quasato.online.manager

import app.AppHolder
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.online.utils.NotifyUtils

/**
 * The roles of the joined room's members as the room's seats, queues and info pages ask for them,
 * from the gateway's answer to the join ([KTVMemberRole] ids by user, as [RoomRoleManager] reads them).
 */
object MultiPlayerManager {

    /** [uid]'s role ids in the joined room; none when the user holds no role or no room is joined. */
    @JvmStatic
    fun getRoles(uid: Long): List<Int> = AppHolder.getJoinRoomRes()?.roomRoleMap?.get(uid).orEmpty()

    /** Gives [user] the role [roleId] in the roles it carries (once). */
    @JvmStatic
    fun addRoleForCache(user: com.lorrenia.quasato.online.smgateway.bean.UserInfo, roleId: Int) {
        val roles = ArrayList(user.getRolesFromCache())
        if (roleId !in roles) roles.add(roleId)
        user.roles = roles
    }

    /** The room's founder or a co-founder. */
    @JvmStatic
    fun isFounder(uid: Long): Boolean = RoomRoleManager.isOwner(uid)

    @JvmStatic
    fun isAdmin(uid: Long): Boolean = RoomRoleManager.isAdmin(uid)

    @JvmStatic
    fun isAdmin(): Boolean = isAdmin(NotifyUtils.getSelfUid())

    /** An admin who is not the room's founder: the room's seats show them as a manager. */
    @JvmStatic
    fun isManager(uid: Long): Boolean = !isFounder(uid) && isAdmin(uid)

    /** The room's host: its founder, a co-founder, or a member given the host role. */
    @JvmStatic
    fun isHost(uid: Long): Boolean = isFounder(uid) || KTVMemberRole.Host.id in getRoles(uid)

    @JvmStatic
    fun isHost(): Boolean = isHost(NotifyUtils.getSelfUid())

    /** The user runs the room beside its founder (a co-founder; which role operates a room is a guess). */
    @JvmStatic
    fun isOperator(): Boolean = KTVMemberRole.CoFounder.id in getRoles(NotifyUtils.getSelfUid())

    /** The current user manages the room (its founder or an admin). */
    @JvmStatic
    fun isCurrentUserManager(): Boolean = RoomRoleManager.canManage()

    /** The room's tips for its managers apply: the current user manages the room. */
    @JvmStatic
    fun isEnabled(): Boolean = isCurrentUserManager()

    /** The room's props center entrance shows: for the room's managers. */
    @JvmStatic
    fun isPropsEntranceEnabled(): Boolean = isCurrentUserManager()
}
