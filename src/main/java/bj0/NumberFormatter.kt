package bj0

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

/** Text styled for the recording rows: a recording's grade in its colour and size. */
object NumberFormatter {
    /** [text] in [color] at [sizeDp] dp; empty when there is no text. */
    @JvmStatic
    fun buildColoredText(text: String?, color: Int, sizeDp: Int): CharSequence {
        if (text.isNullOrEmpty()) return ""
        return SpannableString(text).apply {
            setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(sizeDp, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
