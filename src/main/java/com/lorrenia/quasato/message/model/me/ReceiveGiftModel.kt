/*
 * Builds a gift row: convertFromMessageBean keeps the senders, gift count and gift name, and
 * buildMessageContent fills the gift template via ContentBuilder.line with senders, type and
 * timestamp.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.ContentBuilder.Container
import com.lorrenia.quasato.message.model.base.ImageModel
import com.melodi.android.melodi.R

/** A message row: "<user> sent you <text>". */
class ReceiveGiftModel : ImageModel() {
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var giftNum: String? = null
    @JvmField
    var giftName: String? = null

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        userModels = messageBean.messageUserBeanList
        giftNum = messageBean.giftNum
        giftName = messageBean.giftName
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // Null parts are dropped before joining, so giftNum "3" and giftName "Rose" give "3 Rose",
        // a null count gives "Rose", and both null give an empty string; null senders become an
        // empty list.
        return ContentBuilder.line(ctx, R.string.message_receive_gift_line, userModels.orEmpty(), type, timestamp,
            "sm_text" to Container.normalContainer(listOfNotNull(giftNum, giftName).joinToString(" ")))
    }
}
