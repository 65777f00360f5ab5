package com.lorrenia.chatlib.bean

import he.c_2

/**
 * A family group the family's list offers: its name, picture and description, the button's text, its type (1 the
 * family's own group) and what the button does (2 creates a group of that type, else joins [groupId]).
 */
class CreateSmallFamilyGroupItemBean(
    @c_2("name") @JvmField var name: String? = null,
    @c_2("image") @JvmField var image: String? = null,
    @c_2("description") @JvmField var description: String? = null,
    @c_2("button") @JvmField var button: String? = null,
    @c_2("group_type") @JvmField var groupType: Int? = null,
    @c_2("action_type") @JvmField var actionType: Int? = null,
    @c_2("group_id") @JvmField var groupId: String? = null
)
