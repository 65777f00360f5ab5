package formatter

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A comment's date and counts as the comment lists show them. */
object NumberFormatter {
    /** [time] (seconds, or milliseconds when that large) as its date with the year: 2024-05-31. */
    @JvmStatic
    fun formatYear(time: Long): String {
        val millis = if (time < 100_000_000_000L) time * 1000 else time
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(millis))
    }

    /** [time] (seconds, or milliseconds when that large) as its date and time: 2024-05-31 18:05. */
    @JvmStatic
    fun formatTime(time: Long): String {
        val millis = if (time < 100_000_000_000L) time * 1000 else time
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
    }

    /** A length in milliseconds as [com.lorrenia.quasato.core.toolkit.date.DateFormatter.formatDuration] gives it. */
    @JvmStatic
    fun formatDuration(millis: Long): String = com.lorrenia.quasato.core.toolkit.date.DateFormatter.formatDuration(millis)

    @JvmStatic
    fun formatCount(count: Int): String = NumberFormatUtils.formatCount(count)

    @JvmStatic
    fun formatCount(count: Long): String = NumberFormatUtils.formatCount(count)
}

/** A time (seconds, or milliseconds when that large) as [NumberFormatter.formatTime] gives it. */
fun Long.formatTime(): String = NumberFormatter.formatTime(this)

/** A text wrapped for its direction, as [com.lorrenia.quasato.core.toolkit.ResourceUtils.formatText] gives it. */
fun String.formatText(): CharSequence = com.lorrenia.quasato.core.toolkit.ResourceUtils.formatText(this)
