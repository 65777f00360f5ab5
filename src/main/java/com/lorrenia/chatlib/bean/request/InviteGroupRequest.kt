package com.lorrenia.chatlib.bean.request

import he.c_2

/** Users asked into a group: invited (a group's invite), or sent the group as a share. */
class InviteGroupRequest(
    @c_2("members") @JvmField val members: List<String>,
    @c_2("is_invite") @JvmField val isInvite: Boolean
)
