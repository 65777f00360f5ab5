/*
 * Wraps an invitation into an InviteSoulmateMessage and passes it, with the target and
 * conversation type, to BaseMessageSender. Every field is copied unchanged, nulls included, so
 * callers decide which values may be missing. The companion builder runs before the superclass
 * constructor, so the message is ready as its argument.
 */
package com.lorrenia.chatlib.bean.sender

import com.lorrenia.chatlib.bean.message.InviteSoulmateMessage

import io.rong.imlib.model.Conversation

class InviteSoulmateMessageSender(
    targetId: String?,
    chatType: Conversation.ConversationType?,
    inviteUserId: String?,
    acceptUserId: String?,
    acceptUserAvatar: String?,
    acceptUserName: String?,
    inviteDesc: String?,
    inviteBtn: String?,
    inviteDeeplink: String?
) : BaseMessageSender(targetId, chatType, createMessage(inviteUserId, acceptUserId, acceptUserAvatar, acceptUserName, inviteDesc, inviteBtn, inviteDeeplink)) {
    companion object {
        private fun createMessage(
            inviteUserId: String?,
            acceptUserId: String?,
            acceptUserAvatar: String?,
            acceptUserName: String?,
            inviteDesc: String?,
            inviteBtn: String?,
            inviteDeeplink: String?
        ): InviteSoulmateMessage {
            // No field is validated or defaulted, so a null argument stays null in the message.
            val gifMessage = InviteSoulmateMessage()
            gifMessage.inviteUserId = inviteUserId
            gifMessage.acceptUserId = acceptUserId
            gifMessage.acceptUserAvatar = acceptUserAvatar
            gifMessage.acceptUserName = acceptUserName
            gifMessage.inviteDesc = inviteDesc
            gifMessage.inviteBtn = inviteBtn
            gifMessage.inviteDeeplink = inviteDeeplink
            return gifMessage
        }
    }
}
