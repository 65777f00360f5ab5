/*
 * Models a type-10016 message carrying users, a redirect URL and text copied from a
 * MessageItemBean, and renders it as styled text with an icon in front. convertFromMessageBean
 * must run first, so that content is set before buildMessageContent reads it.
 */
package com.lorrenia.quasato.message.model.follow

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.message.model.base.ImageModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.starmakerapp.R.drawable

class LiveStartModel() : ImageModel() {
    override val type: Int
        get() = 10016
    @JvmField
    val legoIndex: Int = ID_PROVIDER.getAndIncrement()
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var actionUrl: String? = ""
    @JvmField
    var content: String? = ""
    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        userModels = messageBean.messageUserBeanList
        actionUrl = messageBean.redirectUrl
        content = messageBean.text
    }

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // The build keys sm_text and sm_update_time pair with the content and timestamp containers
        // appended above. The drawable is then prepended to the finished text.
        val spannableStringBuilder = ContentBuilder.Container.prependIcon(ContentBuilder()
            .appendBuilder(ContentBuilder.Container.normalContainer(content))
            .appendBuilder(ContentBuilder.Container.timestampContainer(timestamp))
            .strRes(R.string.Hd)
            .build(ctx, "sm_text", "sm_update_time"),
            ResourceUtils.getDrawable(drawable.U0))
        return spannableStringBuilder
    }
    
    companion object {
        /**
         * Same value as the type getter, for callers that have no instance.
         */
        const val TYPE = 10016
    }
}
