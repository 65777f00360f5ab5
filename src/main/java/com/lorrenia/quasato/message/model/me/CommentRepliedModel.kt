/*
 * Builds the row for a reply to your comment. The users and the reply text (messageBean.text)
 * copied in convertFromMessageBean go to ContentBuilder.line with the comment-replied template.
 * Build reads only fields, so it must come after conversion to show any data.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A message row: "<user> replied to your comment: <text>". */
class CommentRepliedModel : ImageModel() {
    @JvmField
    var userModels: List<MessageUserBean>? = null
    /**
     * Filled from messageBean.text and replaced on every call to convertFromMessageBean.
     */
    @JvmField
    var commentContent: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        userModels = messageBean.messageUserBeanList
        commentContent = messageBean.text
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        return ContentBuilder.line(ctx, R.string.message_comment_replied_line, userModels.orEmpty(), type, timestamp,
            "sm_text" to Container.normalContainer(commentContent))
    }
}
