/*
 * Shows an item's description lines in a text view, joining them with newlines and replacing
 * placeholder keys with their values in a highlight colour.
 */
package com.lorrenia.shoplib.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.lorrenia.shoplib.data.ShopGoodsPreview
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R

class ShopMultiDescView(
    context: Context, attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {

    /**
     * 构建描述文字的SpannableStringBuilder，将参数占位符替换为高亮的参数值
     */
    private fun buildSpannableDesc(originDesc: String?, extraParams: Map<String, String>?): SpannableStringBuilder? {
        if (originDesc == null) return null

        val spannableStringBuilder = SpannableStringBuilder(originDesc)

        // 不带额外商品参数 -> 保持原始文本默认颜色
        if (extraParams.isNullOrEmpty()) return spannableStringBuilder

        // Only the first occurrence of each key is replaced, in map iteration order; e.g. the line
        // "Valid {d} days" with {d} mapped to 7 becomes "Valid 7 days", with the colour span
        // covering only index 6 to 7.
        extraParams.forEach {
            val key = it.key
            val value = it.value

            if (spannableStringBuilder.contains(key)) {
                val startIndex = spannableStringBuilder.indexOf(key)
                spannableStringBuilder.replace(startIndex, startIndex + key.length, value)
                // EXCLUSIVE_INCLUSIVE lets text inserted right after the value take on its colour
                // as well.
                spannableStringBuilder.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.G0)), startIndex, startIndex+value.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }

        return spannableStringBuilder
    }

    private fun resetDesc() {
        text = ""
        isVisible = false
    }

    fun setDesc(desc: ShopGoodsPreview?) {
        // Resetting first means that a null desc or a null line list leaves the view hidden and
        // empty.
        resetDesc()

        if (desc == null) return
        if (desc.desc == null) return

        isVisible = true
        text = ""

        val extraParams = desc.descExtra
        desc.desc?.forEachIndexed { index, line ->
            if (index != 0) {
                // 非首行文本换行
                append("\n")
            }
            // 须要对描述文本进行处理
            append(buildSpannableDesc(line, extraParams))
        }
    }
}
