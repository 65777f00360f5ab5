package com.lorrenia.quasato.online.manager

import app.AppHolder
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.online.utils.NotifyUtils

/** The roles of the joined room's members, from the gateway's answer to the join ([KTVMemberRole] ids by user). */
object RoomRoleManager {

    private fun roles(uid: Long): List<Int> = AppHolder.getJoinRoomRes()?.roomRoleMap?.get(uid).orEmpty()

    /** The room's founder or a co-founder. */
    @JvmStatic
    fun isOwner(uid: Long): Boolean = roles(uid).any { it == KTVMemberRole.Founder.id || it == KTVMemberRole.CoFounder.id }

    @JvmStatic
    fun isAdmin(uid: Long): Boolean = KTVMemberRole.Admin.id in roles(uid)

    @JvmStatic
    fun isSelfOwner(): Boolean = isOwner(NotifyUtils.getSelfUid())

    @JvmStatic
    fun isSelfAdmin(): Boolean = isAdmin(NotifyUtils.getSelfUid())

    /** The current user may manage the room's seats and members. */
    @JvmStatic
    fun canManage(): Boolean = isSelfOwner() || isSelfAdmin()
}
