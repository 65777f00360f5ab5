package filter

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a text field's content at most [maxLength] characters; when typed or pasted text has to be
 * cut, [onExceed] is told the limit.
 */
class LengthLimitFilter(
    private val maxLength: Int,
    private val onExceed: (Int) -> Unit,
) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val room = maxLength - (dest.length - (dend - dstart))
        if (room >= end - start) return null
        onExceed(maxLength)
        if (room <= 0) return ""
        var keep = start + room
        // A surrogate pair is not split.
        if (Character.isHighSurrogate(source[keep - 1])) {
            keep--
            if (keep == start) return ""
        }
        return source.subSequence(start, keep)
    }
}
