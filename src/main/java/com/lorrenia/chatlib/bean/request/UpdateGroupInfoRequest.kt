package com.lorrenia.chatlib.bean.request

import he.c_2

/**
 * A change to a group's details: each field left null is not changed. The group's name, whether it
 * is public, its description and its join type (how others may join).
 */
class UpdateGroupInfoRequest(
    @c_2("group_name") @JvmField val groupName: String? = null,
    @c_2("is_public") @JvmField val isPublic: Boolean? = null,
    @c_2("description") @JvmField val description: String? = null,
    @c_2("join_type") @JvmField val joinType: Int? = null
)
