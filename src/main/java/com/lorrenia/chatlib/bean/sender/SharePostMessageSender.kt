/*
 * Builds an outgoing post-share chat message. The ChatShareBean's owner and share fields go into a
 * SharePostEntity for BaseMessageSender, and createMessageExtra adds the family-invite room and
 * type as message extras. The secondary constructor turns a conversation's id text and type into
 * the numeric target and ChatTargetType through ConversationKeyBuilder, then delegates to the
 * primary one.
 */
package com.lorrenia.chatlib.bean.sender

import com.lorrenia.quasato.core.toolkit.ext.toSafeLong
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.chatlib.entity.SharePostEntity
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import io.rong.imlib.model.Conversation
import com.lorrenia.chatlib.ConversationKeyBuilder

/**
 * The unnamed false fills the slot between shareFeaturesIconType and isFamilyInvite, and ownerId
 * goes through toSafeLong.
 */
class SharePostMessageSender(
    targetId: Long,
    category: ChatTargetType,
    private val chatShareBean: ChatShareBean
) : BaseMessageSender(targetId, category, SharePostEntity(
        ownerId = chatShareBean.ownerId?.toSafeLong(),
        ownerAvatar = chatShareBean.ownerAvatar,
        ownerName = chatShareBean.ownerName,
        shareId = chatShareBean.shareId,
        shareTitle = chatShareBean.shareTitle,
        shareDesc = chatShareBean.shareDesc,
        shareImageURL = chatShareBean.shareImageURL,
        funcButton = chatShareBean.isShowButton,
        shareActionButtonName = chatShareBean.shareActionButtonName,
        shareActionLink = chatShareBean.shareActionLink,
        shareFeaturesIconType = chatShareBean.shareFeaturesIconType,
        false,
        isFamilyInvite = chatShareBean.isFamilyInvite
), null) {

    /**
     * Starts from a new MessageExtra and sets each family-invite field only when the bean has a
     * value for it. A null fromRoomId or familyInviteType leaves that extra at its default.
     */
    override fun createMessageExtra(): MessageExtra {
        val extra = MessageExtra()
        chatShareBean.fromRoomId?.let {
            extra.familyInviteRoom = it.toLong()
        }
        chatShareBean.familyInviteType?.let {
            extra.familyInviteType = it.toInt()
        }
        chatShareBean.isShowGlobalNotification = chatShareBean.isShowGlobalNotification
        return extra
    }

    /** The same, for a conversation as the chat screens name it (the target's id text and its type). */
    constructor(targetId: String?, chatType: Conversation.ConversationType?, chatShareBean: ChatShareBean) :
        this(ConversationKeyBuilder.toSessionId(chatType, targetId), ConversationKeyBuilder.toMissiveType(chatType), chatShareBean)
}
