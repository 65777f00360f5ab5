/*
 * Builds a TextMessage with optional @-mentions and a JSON extra, then passes it to
 * BaseMessageSender. The primary constructor takes a ready MessageExtra, while the secondary one
 * assembles one from feed, album, greeting, reply and follow values. Mention tags become a
 * MentionedInfo of type ALL if any tag carries KEY_AT_ALL_ID, and otherwise of type PART with
 * every tag's user id. Only when tags are present is richText stored as the extra's content.
 */
package com.lorrenia.chatlib.bean.sender

import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.quasato.chatinterfacelib.bean.AlbumFeedBean
import com.lorrenia.quasato.chatinterfacelib.bean.RecentFeedBean
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.view.hashtag.model.AtTag

import io.rong.imlib.model.Conversation
import io.rong.imlib.model.MentionedInfo
import io.rong.message.TextMessage

import java.util.ArrayList

class TextMessageSender(
    targetId: String?,
    chatType: Conversation.ConversationType?,
    text: String?,
    mentionedInfo: ArrayList<AtTag>?,
    richText: String?,
    extra: MessageExtra?
) :
    BaseMessageSender(
        targetId,
        chatType,
        createMessage(
            text,
            mentionedInfo,
            richText,
            extra
        ))
{
    companion object {
        /**
         * Sentinel user id in an AtTag meaning everyone in the conversation is mentioned.
         */
        public const val KEY_AT_ALL_ID = "kMentionedAllId"
        private fun createMessage(
            text: String?,
            mentionedInfo: ArrayList<AtTag>?,
            richText: String?,
            extra: MessageExtra?
        ): TextMessage {
            val textMessage = TextMessage.obtain(text)
            // Stays null unless there are mentions, so richText is dropped for messages with no
            // tags.
            var content: String? = null
            if (mentionedInfo != null && mentionedInfo.isNotEmpty()) {
                val userIdList = ArrayList<String>()
                // The @all id mentions everyone; otherwise only the listed users are mentioned
                mentionedInfo.forEach {
                    userIdList.add(it.userId)
                    if (KEY_AT_ALL_ID == it.userId) {
                        textMessage.mentionedInfo = MentionedInfo(MentionedInfo.MentionedType.ALL, null, null)
                    }
                }
                // Example: tags for u1 and u2 give PART with [u1, u2]. Tags u1 and kMentionedAllId
                // give ALL, and the collected list goes unused.
                if (textMessage.mentionedInfo == null) {
                    textMessage.mentionedInfo =
                        MentionedInfo(MentionedInfo.MentionedType.PART, userIdList, null)
                }
                content = richText
            }
            val gsons = Gsons.getGson()
            // A passed extra is changed in place, and its content is overwritten even with null.
            extra?.run {
                this.content = content
            }
            textMessage.extra = gsons.toJson(extra ?: MessageExtra().apply { this.content = content })
            return textMessage
        }
    }

    constructor(
        targetId: String?,
        chatType: Conversation.ConversationType?,
        text: String?,
        mentionedInfo: ArrayList<AtTag>?,
        richText: String?,
        recentFeedBean: RecentFeedBean? = null,
        albumFeedBean: AlbumFeedBean? = null,
        helloMsgId: String? = null,
        replyMessage:Boolean? = null,
        followStatus:Int? = null
    ) : this(
        targetId,
        chatType,
        text,
        mentionedInfo,
        richText,
        MessageExtra(recentFeeds = recentFeedBean,albumShareBeans = albumFeedBean, helloMsgId = helloMsgId,replyMessage = replyMessage, followStatus = followStatus)
    )

}
