package spanutils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan

/** A gift line's count ("x3 "), bold in the count colour: after the gift's icon for one receiver, at the end for a batch. */
object SpanUtils {
    private const val COUNT_COLOR = 0xFFFFD54F.toInt()

    @JvmStatic
    fun applySingleGiftCount(text: SpannableStringBuilder, count: String) {
        val icon = text.getSpans(0, text.length, ImageSpan::class.java).maxByOrNull { text.getSpanEnd(it) }
        insert(text, if (icon == null) text.length else text.getSpanEnd(icon), count)
    }

    @JvmStatic
    fun applyBatchGiftCount(text: SpannableStringBuilder, count: String) = insert(text, text.length, count)

    private fun insert(text: SpannableStringBuilder, at: Int, count: String) {
        text.insert(at, count)
        text.setSpan(ForegroundColorSpan(COUNT_COLOR), at, at + count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(StyleSpan(Typeface.BOLD), at, at + count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
