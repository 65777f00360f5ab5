/*
 * Passes the text-like template to the inherited userLine and adds no fields or conversion.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.model.base.BaseTweetMessageModel
import com.melodi.android.melodi.R

/** A user liked your post. */
class LikeTextModel : BaseTweetMessageModel() {
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = userLine(ctx, R.string.message_like_line_text)
}
