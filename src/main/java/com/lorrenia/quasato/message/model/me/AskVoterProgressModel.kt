/*
 * Builds a text-only row. convertFromMessageBean keeps messageBean.text and
 * messageBean.redirectUrl, and buildMessageContent puts the text into the "sm_text" slot without
 * any user list.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A message row: "<text>". */
class AskVoterProgressModel : ImageModel() {
    @JvmField
    var content: String? = null
    /**
     * Copied from messageBean.redirectUrl and exposed to Java as a public field.
     */
    @JvmField
    var actionUrl: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        content = messageBean.text
        actionUrl = messageBean.redirectUrl
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // null is passed in place of a user list, so no users reach ContentBuilder.line for this
        // row.
        return ContentBuilder.line(ctx, R.string.message_ask_voter_progress_line, null, type, timestamp,
            "sm_text" to Container.normalContainer(content))
    }
}
