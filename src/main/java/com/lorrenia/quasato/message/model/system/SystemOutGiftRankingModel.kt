/*
 * Builds a row for leaving the gift ranking, with no fields or conversion of its own:
 * ContentBuilder.line gets only the template, no users, and the base's type and timestamp, with no
 * slots to fill.
 */
package com.lorrenia.quasato.message.model.system

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A message row: "You dropped out of the gift ranking". */
class SystemOutGiftRankingModel : ImageModel() {
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        return ContentBuilder.line(ctx, R.string.message_system_out_gift_ranking_line, null, type, timestamp)
    }
}
