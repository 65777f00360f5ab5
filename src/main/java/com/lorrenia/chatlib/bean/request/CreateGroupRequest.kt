package com.lorrenia.chatlib.bean.request

import he.c_2

/** A new group chat: its name, the members' ids, picture and description (empty ones are left to the server). */
class CreateGroupRequest(
    @c_2("group_name") @JvmField val groupName: String?,
    @c_2("members") @JvmField val members: List<String>,
    @c_2("image") @JvmField val image: String?,
    @c_2("description") @JvmField val description: String?
)
