/*
 * Builds styled text from a template: each params key found in content is replaced by its value,
 * and the "{currency_num}" value is drawn red, bold and 1.3 times larger.
 */
package com.lorrenia.quasato.bean

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import json.SerializedName

/**
 * 邀请码富文本定义， content 文本中会包含属性模板， 在 params 中指定模板将要替换的值
 */
class InviteCodeRichText(
    @SerializedName("content")
    var content: String?,
    @SerializedName("params")
    var params: HashMap<String, String>?
) {
    fun getText(): CharSequence {
        val spanBuilder = SpannableStringBuilder(content)
        var rawText = content ?: ""
        // rawText mirrors the builder so that indexOf on later keys sees offsets already shifted
        // by earlier replacements.
        params?.entries?.forEach {
            val index = rawText.indexOf(it.key)
            spanBuilder.replace(index, index + it.key.length, it.value)
            rawText = rawText.replace(it.key, it.value)
            // Example: "Get {currency_num} coins" with the value "50" gives index 4, so both spans
            // cover offsets 4 to 6, which is only the inserted value.
            if (it.key == "{currency_num}") {
                spanBuilder.setSpan(ForegroundColorSpan(Color.RED), index, index + it.value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanBuilder.setSpan(object : RelativeSizeSpan(1.3f) {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.typeface = Typeface.DEFAULT_BOLD
                    }
                }, index, index + it.value.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            }
        }
        return spanBuilder
    }
}
