package com.lorrenia.chatlib

import im.MissiveType
import io.rong.imlib.model.Conversation

/**
 * Turns a conversation as the chat screens name it (a Conversation.ConversationType and the
 * target's id text) into the IM store's key: the target id as a number and the MissiveType.
 */
object ConversationKeyBuilder {

    @JvmStatic
    fun toMissiveType(type: Conversation.ConversationType?): MissiveType =
        if (type == Conversation.ConversationType.GROUP) MissiveType.GROUP else MissiveType.SINGLE

    @JvmStatic
    fun toCategory(type: Conversation.ConversationType?): MissiveType = toMissiveType(type)

    @JvmStatic
    fun buildCategory(type: Conversation.ConversationType?): MissiveType = toMissiveType(type)

    /** The target id as the store keys it (0 for an id that is no number). */
    @JvmStatic
    fun toSessionId(type: Conversation.ConversationType?, targetId: String?): Long = targetId?.toLongOrNull() ?: 0L

    @JvmStatic
    fun buildTargetId(type: Conversation.ConversationType?, targetId: String?): Long = toSessionId(type, targetId)

    @JvmStatic
    fun buildKey(type: Conversation.ConversationType?, targetId: String?): Long = toSessionId(type, targetId)

    /** The target id text of a stored conversation, as the screens and requests name it. */
    @JvmStatic
    fun build(type: MissiveType?, targetId: Long): String = targetId.toString()

    /**
     * An inbox row's session ids: the raw one is the conversation's kind ("private" or "group"),
     * the full one its target within that kind, so that chat.group.AlbumNavigator.buildSessionKey
     * of the two is the row's conversation id.
     */
    @JvmStatic
    fun buildRawSessionId(type: MissiveType?): String = if (type == MissiveType.GROUP) "group" else "private"

    @JvmStatic
    fun buildFullSessionId(type: MissiveType?, targetId: Long): String = targetId.toString()
}
