package com.lorrenia.quasato.chatinterfacelib.bean

import com.lorrenia.quasato.user.model.UserFamily
import he.c_2

/** A member of a group: the user, the member's role there, and the user's family card. */
class GroupMembersBean(
    @c_2("user") @JvmField var user: ChatUserBean? = null,
    @c_2("role") @JvmField var role: GroupMemberRole? = null,
    @c_2("user_family") @JvmField var userFamily: UserFamily? = null,
    @c_2("group_in") @JvmField var groupIn: Int = 0,
    @c_2("online_type") @JvmField var onlineType: Int = 0
) {
    fun getRole(): GroupMemberRole? = role

    fun getUserFamily(): UserFamily? = userFamily
}
