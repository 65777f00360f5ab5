package com.lorrenia.chatlib.inbox

import com.lorrenia.imsdk.entity.ChatTargetType

/** The rows an inbox presenter makes. */
object InboxItemModel {
    /** One conversation: with a user or a group, [targetId] its IM id. */
    class ConversationModel(val targetId: Long, val type: ChatTargetType) : ConversationBinder.ConversationModel() {
        /** The IM SDK's name for [type]. */
        val conversationType: io.rong.imlib.model.Conversation.ConversationType get() = InboxBasePresenter.toConversationType(type)

        /** A group conversation's group as the server described it (its family, for a family's group); null for others. */
        var conversationInfo: com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean? = null
    }
}
