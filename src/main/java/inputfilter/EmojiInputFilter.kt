package inputfilter

import android.text.InputFilter
import android.text.Spanned

/** Keeps emoji (characters outside the basic plane, and the symbol and dingbat blocks) out of a text field. */
class EmojiInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (!Character.isSurrogate(c) && c !in '\u2600'..'\u27BF' && c != '\uFE0F') kept.append(c)
        }
        return if (kept.length == end - start) null else kept
    }
}

/** The newcomer card's fields keep emoji out too. */
typealias InputContentFilter = EmojiInputFilter

/** [BucketViewModel] (a length cap that tells its limit) under the names the newcomer card uses. */
typealias LengthInputFilter = BucketViewModel
typealias MaxLengthFilter = BucketViewModel
