package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.model.base.BaseTweetMessageModel
import com.melodi.android.melodi.R

/** A user who may be someone you know; the row's button follows back (isFollow once followed). */
class RecommendPymkModel : BaseTweetMessageModel() {
    @JvmField
    var isFollow = false

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = userLine(ctx, R.string.message_pymk_line)
}
