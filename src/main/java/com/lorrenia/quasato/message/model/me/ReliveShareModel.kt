/*
 * Builds a relive-share row: after the base copy it keeps the users and the bean's coverNum, and
 * buildMessageContent fills the share template's "sm_text" slot with that count.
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

/** A message row: "<user> shared <text> relives of your recording". */
class ReliveShareModel : ImageModel() {
    @JvmField
    var userModels: List<MessageUserBean>? = null
    /**
     * Defaults to 0, which the row shows as "0" if no bean was converted.
     */
    @JvmField
    var coverNum: Int = 0

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        userModels = messageBean.messageUserBeanList
        coverNum = messageBean.coverNum
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // Null users become an empty list; the count becomes its decimal text, so 7 gives "7".
        return ContentBuilder.line(ctx, R.string.message_relive_share_line, userModels.orEmpty(), type, timestamp,
            "sm_text" to Container.normalContainer(coverNum.toString()))
    }
}
