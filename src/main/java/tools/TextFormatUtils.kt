package tools

import androidx.core.text.BidiFormatter

/** Text put together from pieces of either direction (a user's name in a sentence), kept in the sentence's order. */
object TextFormatUtils {
    @JvmStatic
    fun format(text: String): String = BidiFormatter.getInstance().unicodeWrap(text)
}
