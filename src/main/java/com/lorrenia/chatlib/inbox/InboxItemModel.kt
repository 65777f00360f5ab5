package com.lorrenia.chatlib.inbox

import com.lorrenia.imsdk.entity.ChatTargetType

/** The rows an inbox presenter makes. */
object InboxItemModel {
    /** One conversation: with a user or a group, [targetId] its IM id. */
    class ConversationModel(val targetId: Long, val type: ChatTargetType) : ConversationBinder.ConversationModel()
}
