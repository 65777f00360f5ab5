package com.lorrenia.quasato.chatinterfacelib.bean

import he.c_2

/**
 * A member's role in a group or family by code: 1 owner, 2 elder (admin), 3 member; name is the
 * role's title as the server gives it.
 */
class GroupMemberRole(
    @c_2("role") @JvmField var code: Int = MEMBER,
    @c_2("name") @JvmField var name: String? = null,
    @c_2("is_live_anchor") @JvmField var isLiveAnchor: Boolean = false
) {
    @JvmField
    val isMember: Boolean = code == MEMBER

    fun getName(): String? = name

    fun isOwner(): Boolean = code == OWNER

    fun isElder(): Boolean = code == ELDER

    fun isAdmin(): Boolean = code == OWNER || code == ELDER

    fun isLiveAnchor(): Boolean = isLiveAnchor

    companion object {
        const val OWNER = 1
        const val ELDER = 2
        const val MEMBER = 3
    }
}
