package com.lorrenia.chatlib.bean

import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import he.c_2

/**
 * A family's group chats as its group list shows them: the groups the user is in, the tip under them, the groups
 * offered to join or create, and the info button's popup.
 */
class FamilyGroupListBean(
    @c_2("groups") @JvmField var groups: List<GroupDetailBean>? = null,
    @c_2("tip") @JvmField var tip: String? = null,
    @c_2("small_groups") @JvmField var smallGroups: List<CreateSmallFamilyGroupItemBean>? = null,
    @c_2("popup") @JvmField var popup: PopupItem? = null
) {
    /** The info button's popup: its title and message. */
    class PopupItem(
        @c_2("title") @JvmField var titleStr: String? = null,
        @c_2("message") @JvmField var msgStr: String? = null
    )
}
