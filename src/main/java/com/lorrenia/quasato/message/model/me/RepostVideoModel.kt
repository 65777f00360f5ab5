/*
 * Builds the row text by passing the video repost template to the base's userLine, with no fields
 * or conversion of its own.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.model.base.BaseTweetImageMessageModel
import com.melodi.android.melodi.R

/** A user reposted your video. */
class RepostVideoModel : BaseTweetImageMessageModel() {
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = userLine(ctx, R.string.message_repost_line_video)
}
