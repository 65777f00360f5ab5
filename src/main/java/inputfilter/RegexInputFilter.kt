package inputfilter

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps the characters that match [regex] out of a text field (each character tested on its own):
 * they are dropped and [onReject] is told. No pattern lets everything in.
 */
class RegexInputFilter(regex: String?, private val onReject: () -> Unit) : InputFilter {

    private val pattern = regex?.takeIf { it.isNotEmpty() }?.toRegex()

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val pattern = pattern ?: return null
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i].toString()
            if (!pattern.matches(c)) kept.append(c)
        }
        if (kept.length == end - start) return null
        onReject()
        return kept
    }
}
