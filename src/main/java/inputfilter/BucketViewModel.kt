package inputfilter

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a text field at most [maxLength] characters: what would pass it is cut, and [onExceed]
 * hears the length that was asked for.
 */
class BucketViewModel(private val maxLength: Int, private val onExceed: (Int) -> Unit) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val keep = maxLength - (dest.length - (dend - dstart))
        val wanted = end - start
        if (keep >= wanted) return null
        onExceed(dest.length - (dend - dstart) + wanted)
        return if (keep <= 0) "" else source.subSequence(start, start + keep)
    }
}
