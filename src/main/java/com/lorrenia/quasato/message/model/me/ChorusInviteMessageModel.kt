/*
 * Renders a type-36 chorus message as the first non-empty of the official suggestion text and the
 * show text, or else a fixed string resource, with the timestamp after it. Those fields come from
 * the parent's convertFromMessageBean.
 */
package com.lorrenia.quasato.message.model.me

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.model.ContentBuilder
import com.lorrenia.quasato.shared.resource.R

class ChorusInviteMessageModel(): ChorusMessageModel() {
    override val type: Int
        get() = 36
    
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
       // For example, an empty officialSuggestText with a non-empty showText renders showText
       // followed by the timestamp. When both are empty, R.string.gI is used. The appended
       // sm_update_time key is the placeholder that build fills.
       return if (!officialSuggestText.isNullOrEmpty()){
            ContentBuilder()
                .strRes(officialSuggestText + "sm_update_time")
                .appendBuilder(ContentBuilder.Container.timestampContainer(timestamp))
                .build(ctx, "sm_update_time")
        } else if (!showText.isNullOrEmpty()){
            ContentBuilder()
                .strRes(showText + "sm_update_time")
                .appendBuilder(ContentBuilder.Container.timestampContainer(timestamp))
                .build(ctx, "sm_update_time")
        } else {
           ContentBuilder()
               .strRes(R.string.gI)
               .appendBuilder(ContentBuilder.Container.timestampContainer(timestamp))
               .build(ctx, "sm_update_time")
       }
    }
    companion object {
        const val TYPE = 36
    }
}
