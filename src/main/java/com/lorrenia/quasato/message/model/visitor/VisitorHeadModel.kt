/*
 * Type-40002 header row for the visitor list, holding the visitor total as text; a null total
 * becomes "0", so buildMessageContent never gets an empty string.
 */
package com.lorrenia.quasato.message.model.visitor

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.model.base.BaseModel

class VisitorHeadModel(total: Int?) : BaseModel() {
    override val type: Int
        get() = 40002
    @JvmField
    var content: String = (total ?: 0).toString()
    override fun buildMessageContent(ctx: Context): SpannableStringBuilder = SpannableStringBuilder(content)
}
