/*
 * Renders a chorus join message as a fixed string followed by the timestamp, without the parent's
 * user and song fields, and holds an optional gift info.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.bean.ChorusGiftInfo
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.shared.resource.R

class ChorusJoinMessageModel(): ChorusMessageModel() {
    @JvmField
    val legoIndex2: Int = ID_PROVIDER.getAndIncrement()
    @JvmField
    var giftInfo: ChorusGiftInfo? = null
    
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        return ContentBuilder()
            .strRes(R.string.fI)
            .appendBuilder(ContentBuilder.Container.timestampContainer(timestamp))
            .build(ctx, "sm_update_time")
    }

    override val type: Int
        get() = TYPE
    companion object {
        /**
         * The same value, 37, as ChorusMessageModel.TYPE.
         */
        const val TYPE = 37
    }
}
