/*
 * Type-1001 message model: after the base conversion, convertFromMessageBean copies the user list,
 * redirect URL and text out of a MessageItemBean, and buildMessageContent returns the stored text
 * with no styling.
 */
package com.lorrenia.quasato.message.model.top

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.base.BaseModel

class MessageKtvModel : BaseModel() {
    override val type: Int
        get() = 1001

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        return SpannableStringBuilder(content)
    }

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        // Joins the first user id (an empty string when getOrNull yields null), actionUrl and
        // content with spaces, reading both of those fields before the lines below assign them.
        legoIndex = "${getOrNull(messageBean.userIds, 0) ?: ""} $actionUrl $content"
        userModels = messageBean.messageUserBeanList
        actionUrl = messageBean.redirectUrl
        content = messageBean.getText()
    }

    @JvmField
    var legoIndex: String = "ktv"
    var isRecordLog: Boolean = false
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var actionUrl: String = ""
    @JvmField
    var content: String = ""
}
