package com.lorrenia.quasato.chatinterfacelib.bean

import com.lorrenia.quasato.user.model.VerifiedInfoModel
import he.c_2

/**
 * A user as the chat pages keep it: id (the user id), imId (the id on the IM server), name, avatar
 * and how the current user stands with them. relationship: 1 follows, 2 friend (both follow), 3
 * expand-friend (met through the expand-friends feature, not yet a friend).
 */
class ChatUserBean(
    @c_2("id") @JvmField var id: String? = null,
    @c_2("im_id") @JvmField var imId: String? = null,
    @c_2("stage_name") @JvmField var stageName: String? = null,
    @c_2("profile_image") @JvmField var profileImage: String? = null,
    @c_2("verified_info") @JvmField var verifiedInfoModel: VerifiedInfoModel? = null,
    @c_2("group_in") @JvmField var groupIn: Int = 0,
    @c_2("relationship") @JvmField var relationship: Int = 0,
    @c_2("online_status") @JvmField var onlineStatus: Int = 0
) {
    val isFollow: Boolean get() = relationship == FOLLOW || relationship == FRIEND

    fun isFriend(): Boolean = relationship == FRIEND

    fun isExpandFriends(): Boolean = relationship == EXPAND_FRIEND

    companion object {
        const val FOLLOW = 1
        const val FRIEND = 2
        const val EXPAND_FRIEND = 3
    }
}
