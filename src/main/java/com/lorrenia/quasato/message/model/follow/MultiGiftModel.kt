/*
 * Builds the row for gifts sent across several recordings. convertFromMessageBean copies the cover
 * count, gifts, users and objects from a MessageItemBean. buildMessageContent then puts coverNum,
 * as text, into the "sm_text" slot of the multi-gift template. Of the copied data, only the users
 * and coverNum reach the text line.
 */
package com.lorrenia.quasato.message.model.follow

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageGiftBean
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageObjectBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.BaseModel
import com.melodi.android.melodi.R

/** A message row: "<user> sent gifts to <text> recordings". */
class MultiGiftModel : BaseModel() {
    /**
     * Filled from messageBean.coverNum and stays 0 until convertFromMessageBean runs.
     */
    @JvmField
    var coverNum: Int = 0
    @JvmField
    var giftInfoModels: List<MessageGiftBean>? = null
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var recordingInfoModels: List<MessageObjectBean>? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        coverNum = messageBean.coverNum
        giftInfoModels = messageBean.gifts
        userModels = messageBean.messageUserBeanList
        recordingInfoModels = messageBean.objects
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // A coverNum of 12 becomes "12" through toString, and userModels.orEmpty() keeps a null
        // list from reaching ContentBuilder.line.
        return ContentBuilder.line(ctx, R.string.message_multi_gift_line, userModels.orEmpty(), type, timestamp,
            "sm_text" to Container.normalContainer(coverNum.toString()))
    }
}
