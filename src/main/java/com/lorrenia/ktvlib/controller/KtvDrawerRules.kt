package com.lorrenia.ktvlib.controller

import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import com.lorrenia.quasato.user.UserManager

/** Which drawer entries the room drawer shows, and the icons of its switch entries. */
object KtvDrawerRules {
    /** The categories this version handles (DrawerInfoEntity's ITEM_TYPE_ values); the server's others are dropped. */
    private val SUPPORTED = DrawerInfoEntity::class.java.fields
        .filter { it.name.startsWith("ITEM_TYPE_") && it.type == Int::class.javaPrimitiveType }
        .map { it.getInt(null) }
        .toSet()

    @JvmStatic
    fun isSupportedCategory(category: Int): Boolean = category in SUPPORTED

    /** An entry limited to some roles shows only to a user holding one of them. */
    @JvmStatic
    fun isEntityAvailable(item: DrawerInfoEntity, roomId: Long): Boolean {
        val limit = item.roleLimit
        if (limit.isNullOrEmpty()) return true
        val roles = KtvRoomManager.getRoom(roomId).getUserRoles(UserManager.currentUserIdLong())
        return roles.any { it in limit }
    }

    @JvmStatic
    fun getRelationIcon(open: Boolean): Int =
        if (open) R.drawable.ic_drawer_category_35_on else R.drawable.ic_drawer_category_35_off

    @JvmStatic
    fun getSingingKingIcon(open: Boolean): Int =
        if (open) R.drawable.ic_drawer_category_61_on else R.drawable.ic_drawer_category_61_off
}
