package com.lorrenia.quasato.message.model.system

import android.content.Context
import android.text.SpannableStringBuilder
import com.google.gson.annotations.SerializedName
import com.lorrenia.chatlib.entity.InviteSecondaryAgentBody
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.model.base.BaseModel

/** A system notice inviting the user to become a secondary agent; the receiver's side is shown. */
class SystemInviteSecondaryAgentModel : BaseModel() {
    @JvmField
    var bean: Bean? = null

    /** The invitation as the server sends it: the card's id and the receiver's body. */
    class Bean(
        @SerializedName("biz_id")
        val bizId: Long? = null,
        @SerializedName("receiver")
        val receiver: InviteSecondaryAgentBody? = null
    )

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        bean = messageBean.secondaryAgent
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder =
        SpannableStringBuilder(bean?.receiver?.title ?: "")
}
