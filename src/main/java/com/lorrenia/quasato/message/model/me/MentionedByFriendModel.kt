/*
 * Builds the row for a mention of you. convertFromMessageBean copies the subtype, users and text
 * from a MessageItemBean. buildMessageContent puts the text into the "sm_text" slot of the mention
 * template. The subtype is stored under the name contextType and kept on the model rather than
 * passed into the line.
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

/** A message row: "<user> mentioned you: <text>". */
class MentionedByFriendModel : ImageModel() {
    /**
     * Holds messageBean.subtype, stored under a different name than its source.
     */
    @JvmField
    var contextType: String? = null
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var text: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        contextType = messageBean.subtype
        userModels = messageBean.messageUserBeanList
        text = messageBean.text
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // Only text is sent as a slot; the user list is passed through orEmpty, so null becomes
        // empty.
        return ContentBuilder.line(ctx, R.string.message_mentioned_by_friend_line, userModels.orEmpty(), type, timestamp,
            "sm_text" to Container.normalContainer(text))
    }
}
