package format

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import formatting.NumberFormatter

/** Counts and times as the comment rows show them: a short count ("1.2K") and how long ago. */
object SizeFormatter {
    @JvmStatic
    fun formatCount(count: Long): String = NumberFormatUtils.formatCount(count)

    @JvmStatic
    fun formatTime(time: Long): String = NumberFormatter.formatTime(time)

    /** The text in bold, as the unfollow confirmation shows the user's name in its question. */
    @JvmStatic
    fun formatBoldSubString(text: String): CharSequence =
        android.text.SpannableString(text).apply { setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, length, 0) }

    /** A byte count as the cache page shows it (0, 12.3K, 4.5M, ...). */
    @JvmStatic
    fun formatSize(size: Long): String = NumberFormatUtils.formatSize(size)

    /** A byte limit as the album's size messages give it (157286400.0 -> 150M). */
    @JvmStatic
    fun formatSize(size: Double): String = formatSize(size.toLong())
}
