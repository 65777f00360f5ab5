/*
 * Builds the aggregated new-follower row from userModels and totalUserNum, both supplied by
 * MultiUserTemplateMessageModel, which also handles conversion.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.MultiUserTemplateMessageModel
import com.melodi.android.melodi.R

/** A message row: "<user> and <text> others started following you". */
class MultiFollowAggregationModel : MultiUserTemplateMessageModel() {
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // totalUserNum becomes slot text through toString, so 25 renders as "25"; the user list is
        // guarded by orEmpty.
        return ContentBuilder.line(ctx, R.string.message_multi_follow_line, userModels.orEmpty(), type, timestamp,
            "sm_text" to Container.normalContainer(totalUserNum.toString()))
    }
}
