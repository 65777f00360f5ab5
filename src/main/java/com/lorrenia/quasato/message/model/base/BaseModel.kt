package com.lorrenia.quasato.message.model.base

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.MessageItemBean
import java.util.concurrent.atomic.AtomicInteger

/** A row of a message list: built from a MessageItemBean, shown by a BaseComponent. */
abstract class BaseModel {
    private var messageType = 0

    /** The message's type as the server gives it; models of one fixed type override it. */
    open val type: Int
        get() = messageType

    /** The item's time (created_on of the bean). */
    @JvmField
    var timestamp: Long = 0

    /** Avatar of the first user the item names, shown by BaseComponent. */
    @JvmField
    var userAvatar: String? = null

    private var messageContent: CharSequence? = null

    abstract fun buildMessageContent(ctx: Context): SpannableStringBuilder

    /** Built once, then kept. */
    fun getMessageContent(ctx: Context): CharSequence =
        messageContent ?: buildMessageContent(ctx).also { messageContent = it }

    open fun convertFromMessageBean(messageBean: MessageItemBean) {
        messageType = messageBean.type
        timestamp = messageBean.createdOn
        userAvatar = messageBean.messageUserBeanList?.firstOrNull()?.avatar
        messageContent = null
    }

    companion object {
        @JvmField
        val EMPTY_CONTENT = SpannableStringBuilder("")

        @JvmField
        val ID_PROVIDER = AtomicInteger()
    }
}
