package text

import androidx.core.text.BidiFormatter

/**
 * Formats user-given names (topics, places) for display inside the app's text: the name is wrapped
 * in its own text direction, so a right-to-left name keeps its order beside left-to-right text.
 */
class Formatter private constructor() {

    private val bidi = BidiFormatter.getInstance()

    /** Null stays null. */
    fun format(text: String?): String? = text?.let { bidi.unicodeWrap(it) }

    companion object {
        private val instance = Formatter()

        @JvmStatic
        fun getInstance(): Formatter = instance
    }
}
