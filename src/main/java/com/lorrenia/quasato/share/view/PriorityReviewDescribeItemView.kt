/*
 * Shows one line of description text in which a placeholder key is swapped for a colored subtext.
 */
package com.lorrenia.quasato.share.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.share.bean.Desc
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.ViewPriorityReviewDescribeItemBinding

class PriorityReviewDescribeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * View.inflate with this as root attaches the layout's views to this LinearLayout, and bind
     * then finds them inside it.
     */
    private val binding: ViewPriorityReviewDescribeItemBinding =
        ViewPriorityReviewDescribeItemBinding.bind(View.inflate(context, R.layout.view_priority_review_describe_item, this))

    // Replaces the first occurrence of key with subtext and colors the inserted part.
    private fun buildHighlightedText(text: String, subtext: String, key: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(text)
        // For text "Save KEY today", key "KEY" and subtext "50 points", the result is "Save 50
        // points today", colored from index 5 to 14. An empty key matches at index 0, so the
        // subtext goes at the start.
        val startIndex = text.indexOf(key)
        if (startIndex != -1) {
            spannableStringBuilder.replace(startIndex, startIndex + key.length, subtext)
            val color = ResourceUtils.getColor(SharedR.color.A1)
            spannableStringBuilder.setSpan(ForegroundColorSpan(color), startIndex, startIndex + subtext.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableStringBuilder
    }

    fun setData(desc: Desc?) {
        // A null desc or null fields fall back to empty strings, so a null desc shows empty text.
        binding.tvDescribe.text = buildHighlightedText(desc?.text ?: "", desc?.subtext ?: "", desc?.key ?: "")
    }
}
