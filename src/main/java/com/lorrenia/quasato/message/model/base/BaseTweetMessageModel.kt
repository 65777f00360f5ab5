package com.lorrenia.quasato.message.model.base

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.annotation.StringRes
import com.lorrenia.quasato.message.bean.MessageItemBean
import com.lorrenia.quasato.message.bean.MessageUserBean
import com.lorrenia.quasato.message.model.ContentBuilder

/**
 * A message about a post: who acted on it (the bean's users), what they wrote (text) and the link
 * that tapping the row opens (redirect_url).
 */
abstract class BaseTweetMessageModel : BaseModel() {
    @JvmField
    var actionUrl: String? = ""
    @JvmField
    var userModels: List<MessageUserBean>? = null
    @JvmField
    var text: String? = null
    private var messageType = 0

    override val type: Int
        get() = messageType

    override fun convertFromMessageBean(messageBean: MessageItemBean) {
        super.convertFromMessageBean(messageBean)
        messageType = messageBean.type
        actionUrl = messageBean.redirectUrl
        userModels = messageBean.messageUserBeanList
        text = messageBean.text
    }

    /** The line "<first user> <what the template says> <text> <time>" from a template with sm_ keys. */
    protected fun userLine(ctx: Context, @StringRes template: Int): SpannableStringBuilder {
        val user = userModels?.firstOrNull()
        return ContentBuilder()
            .strRes(template)
            .appendBuilder(ContentBuilder.Container.userNameContainer(user?.userName, user?.userId, type))
            .appendBuilder(ContentBuilder.Container.normalContainer(text))
            .appendBuilder(ContentBuilder.Container.timestampContainer(timestamp))
            .build(ctx, "sm_user_name", "sm_text", "sm_update_time")
    }
}
