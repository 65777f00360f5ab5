package com.lorrenia.chatlib.bean.sender

import com.lorrenia.chatlib.ConversationKeyBuilder
import com.lorrenia.chatlib.bean.message.GifMessage
import com.lorrenia.chatlib.bean.message.InviteSoulmateMessage
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.chatlib.entity.InviteSoulmateEntity
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage

/**
 * One message to send to a conversation: its target, the conversation's type and its content,
 * either as the chat screens build it (a target id text, a Conversation.ConversationType and a
 * message content) or as the IM store keeps it (a numeric target, a ChatTargetType and a content
 * entity). ChatManager.send stores it in the conversation as sent.
 */
open class BaseMessageSender private constructor(
    val targetId: String?,
    val chatType: Conversation.ConversationType?,
    val message: MessageContent?,
    private val content: AbstractContentEntity?,
    private val extra: MessageExtra?,
) {

    constructor(targetId: String?, chatType: Conversation.ConversationType?, message: MessageContent) :
        this(targetId, chatType, message, null, null)

    constructor(targetId: Long, category: ChatTargetType, content: AbstractContentEntity, extra: MessageExtra?) :
        this(targetId.toString(), if (category == ChatTargetType.GROUP) Conversation.ConversationType.GROUP else Conversation.ConversationType.PRIVATE,
            null, content, extra)

    /** The target as the IM store keys it. */
    val sessionTargetId: Long get() = ConversationKeyBuilder.toSessionId(chatType, targetId)

    val category: ChatTargetType get() = ConversationKeyBuilder.toMissiveType(chatType)

    /** The message's extra; a sender that adds fields of its own builds it here. */
    open fun createMessageExtra(): MessageExtra? = extra

    /**
     * The content the IM store keeps: a text message's text becomes a text entity, a GIF an image
     * entity, a soulmate invitation its entity.
     */
    open fun createContent(): AbstractContentEntity? = content ?: when (val m = message) {
        is TextMessage -> TextContentEntity(m.content)
        is GifMessage -> ImageContentEntity(m.thumUri?.toString(), m.mediaUrl?.toString(), m.localPath?.toString(), m.width, m.height)
        is InviteSoulmateMessage -> InviteSoulmateEntity(m.inviteUserId, m.acceptUserId, m.acceptUserAvatar, m.acceptUserName,
            m.inviteDesc, m.inviteBtn, m.inviteDeeplink)
        else -> null
    }

    /** The extra as the stored message carries it: JSON. */
    fun createExtraJson(): String? = (message as? TextMessage)?.extra ?: (message as? GifMessage)?.extra
        ?: createMessageExtra()?.let { Gsons.getGson().toJson(it) }
}
