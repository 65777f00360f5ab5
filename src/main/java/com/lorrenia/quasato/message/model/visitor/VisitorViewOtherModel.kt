package com.lorrenia.quasato.message.model.visitor

import android.content.Context
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.message.model.base.BaseModel

/**
 * size is the number of visitors in the list built alongside it. isShowAd defaults to false, not
 * null.
 */
class VisitorViewOtherModel(
    var size: Int,
    var vipDesc: String? = null,
    var vipBtnDesc: String? = null,
    var isShowAd: Boolean? = false,
    var adTitle: String? = null,
    var adContent: String? = null,
    var adKey: String? = null
) : BaseModel() {
    /** The VIP text, under the name the Lego visitor row reads it by. */
    val vipRemainingDesc: String? get() = vipDesc

    /** The count the Lego row puts for "{num}" in the VIP text: the visitors' answer carries none. */
    var vipRemainingNum: Int? = null

    override val type: Int
        get() = 40004

    override fun buildMessageContent(ctx: Context): SpannableStringBuilder {
        // This row has no text content. Everything it carries is in the constructor fields.
        return SpannableStringBuilder("")
    }
}
