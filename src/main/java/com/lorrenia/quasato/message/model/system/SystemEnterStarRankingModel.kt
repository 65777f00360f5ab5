/*
 * Builds a star-ranking row: the bean's rankingNum is kept and written as decimal text into the
 * template's "sm_text" slot of ContentBuilder.line, with no user list.
 */
package com.lorrenia.quasato.message.model.system

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A message row: "You are No. <text> on the star ranking". */
class SystemEnterStarRankingModel : ImageModel() {
    /**
     * Holds 0 until convertFromMessageBean runs; rank 12 is shown as "12".
     */
    @JvmField
    var rankingNum: Int = 0

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        rankingNum = messageBean.rankingNum
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // Type and timestamp come from the base class.
        return ContentBuilder.line(ctx, R.string.message_system_enter_star_ranking_line, null, type, timestamp,
            "sm_text" to Container.normalContainer(rankingNum.toString()))
    }
}
