package com.lorrenia.chatlib.bean.sender

import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.content.AudioContentEntity
import io.rong.imlib.model.Conversation
import com.lorrenia.chatlib.ConversationKeyBuilder

/**
 * Sends a local audio file; the duration is passed through unchanged.
 */
class VoiceMessageSender(
    targetId: Long,
    category: ChatTargetType,
    path: String?,
    duration: Int
) : BaseMessageSender(targetId, category, AudioContentEntity(null, path, -1, duration), null) {
    /** The same, for a conversation as the chat screens name it (the target's id text and its type). */
    constructor(targetId: String?, chatType: Conversation.ConversationType?, path: String?, duration: Int) :
        this(ConversationKeyBuilder.toSessionId(chatType, targetId), ConversationKeyBuilder.toMissiveType(chatType), path, duration)
}
