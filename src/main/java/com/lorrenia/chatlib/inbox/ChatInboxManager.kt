package com.lorrenia.chatlib.inbox

import com.lorrenia.chatlib.ChatManager
import io.rong.imlib.model.Conversation

/** The inbox's conversations as a chat page changes them. */
object ChatInboxManager {

    /** Removes the conversation with [targetId] of [type] (its messages and its inbox row). */
    @JvmStatic
    fun clearConversation(targetId: Long, type: Conversation.ConversationType) {
        ChatManager.get().deleteSession(targetId, InboxBasePresenter.toTargetType(type))
            .subscribe({}, {})
    }
}
