package com.lorrenia.quasato.shared.models.event

/**
 * Mutable data event for a chat target id, with state defaulting to 1 and no error message.
 */
data class SendChatMessageEvent(var targetId: Long, var state: Int = 1, var errorMsg : String?= null)
