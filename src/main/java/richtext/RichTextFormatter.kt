package richtext

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Fills a server text's {name} placeholders with their values, each value in bold; placeholders
 * with no value stay as written.
 */
object RichTextFormatter {

    private val PLACEHOLDER = Regex("\\{([^{}]+)\\}")

    @JvmStatic
    fun format(textView: TextView, text: String, params: Map<String, String>?): CharSequence {
        if (params.isNullOrEmpty()) return text
        val out = SpannableStringBuilder()
        var last = 0
        PLACEHOLDER.findAll(text).forEach { match ->
            val value = params[match.groupValues[1]] ?: return@forEach
            out.append(text, last, match.range.first)
            val start = out.length
            out.append(value)
            out.setSpan(StyleSpan(Typeface.BOLD), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            last = match.range.last + 1
        }
        out.append(text, last, text.length)
        return out
    }
}
