package com.lorrenia.chatlib.bean

import android.os.Parcelable
import com.lorrenia.imsdk.entity.ChatTargetType
import kotlinx.parcelize.Parcelize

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
    var chatMode: Int = 0
) : Parcelable
