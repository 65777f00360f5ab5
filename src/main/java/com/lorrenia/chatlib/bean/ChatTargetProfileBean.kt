package com.lorrenia.chatlib.bean

import android.os.Parcelable
import com.lorrenia.imsdk.entity.ChatTargetType
import kotlinx.parcelize.Parcelize
import com.lorrenia.quasato.user.model.UserModel
import util.UserIdUtils

/**
 * The other side of a chat: its id, whether a user or a group, its picture and its name, and the
 * chat's mode (1 once the two are chatting, not just saying hello). The chat page carries it as its
 * "chatBean" extra.
 */
@Parcelize
class ChatTargetProfileBean(
    var targetId: String? = null,
    var targetType: ChatTargetType = ChatTargetType.SINGLE,
    var portrait: String? = null,
    var stageName: String? = null,
    var chatMode: Int = 0,
    /** The family whose group this is (a family group's chat). */
    var familyId: String? = null,
    /** The hello request's message (chat mode 5). */
    var requestMessage: String? = null
) : Parcelable {
    /** The user [user] as a chat's target (the half chat opened with a user). */
    constructor(user: UserModel) : this(UserIdUtils.toImId(user.userID), ChatTargetType.SINGLE, user.avatar, user.stageName)

    /** The target's id in the chat store, as the message picker names it. */
    var imTargetId: String?
        get() = targetId
        set(value) { targetId = value }

    /** The target as a user (its user id, name and avatar). */
    fun formatSMUserModel(): UserModel = UserModel().apply {
        userID = UserIdUtils.toUserId(targetId)
        stageName = this@ChatTargetProfileBean.stageName
        avatar = portrait
    }
}
