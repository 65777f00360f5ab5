/*
 * Passes the text-comment template to the inherited userLine and keeps no fields of its own.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.model.base.BaseTweetMessageModel
import com.melodi.android.melodi.R

/** A user commented on your post. */
class CommentTextModel : BaseTweetMessageModel() {
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = userLine(ctx, R.string.message_comment_line_text)
}
