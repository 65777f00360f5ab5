/*
 * Builds the row text by passing the text-post repost template to the base's userLine, with no
 * fields or conversion of its own.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.model.base.BaseTweetMessageModel
import com.melodi.android.melodi.R

/** A user reposted your post. */
class RepostTextModel : BaseTweetMessageModel() {
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = userLine(ctx, R.string.message_repost_line_text)
}
