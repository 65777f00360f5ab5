package com.lorrenia.chatlib.bean

import com.lorrenia.imsdk.entity.ChatTargetType

/** The other side of a chat: its id, whether a user or a group, its picture and its name. */
class ChatTargetProfileBean(
    var targetId: String? = null,
    var chatMode: ChatTargetType = ChatTargetType.SINGLE,
    var portrait: String? = null,
    var stageName: String? = null
)
