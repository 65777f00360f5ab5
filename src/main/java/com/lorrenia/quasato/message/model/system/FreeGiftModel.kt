/*
 * Builds a free-gift row that shows progress as current/total in the template's "sm_text" slot,
 * with no users passed to ContentBuilder.line.
 */
package com.lorrenia.quasato.message.model.system

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A message row: "Free gifts: <text>". */
class FreeGiftModel : ImageModel() {
    @JvmField
    var currentGiftNum: Int = 0
    @JvmField
    var totalGiftNum: Int = 0

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        currentGiftNum = messageBean.currentGiftNum
        totalGiftNum = messageBean.totalGiftNum
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // Passing null instead of a user list leaves the line without users. Both counts default
        // to 0, so an unconverted model shows "0/0", while 2 of 5 shows "2/5".
        return ContentBuilder.line(ctx, R.string.message_free_gift_line, null, type, timestamp,
            "sm_text" to Container.normalContainer("$currentGiftNum/$totalGiftNum"))
    }
}
