/*
 * Builds the row line for a user's place on the gift ranking. Conversion keeps the ranking number
 * and users. The line puts the first user's bold name, the number as plain text and the relative
 * time in place of the template's keys.
 */
package com.lorrenia.quasato.message.model.follow

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A message row: "<user> is No. <text> on the gift ranking". */
class EnterGiftRankingModel : ImageModel() {
    @JvmField
    var rankingNum: Int = 0
    @JvmField
    var userModels: List<MessageUserBean>? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        // Stays 0 until a bean is converted.
        rankingNum = messageBean.rankingNum
        userModels = messageBean.messageUserBeanList
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // The number is written as plain digits, so rank 3 becomes "3" in place of sm_text, with
        // no bold or other styling.
        return ContentBuilder.line(ctx, R.string.message_enter_gift_ranking_line, userModels.orEmpty(), type, timestamp,
            "sm_text" to Container.normalContainer(rankingNum.toString()))
    }
}
