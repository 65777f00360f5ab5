package format

import com.lorrenia.quasato.core.toolkit.date.DateFormatter

/** A length in whole seconds as the trimmer's labels show it ("mm:ss"). */
object TimeFormatter {
    @JvmStatic
    fun format(seconds: Long): String = DateFormatter.formatDuration(seconds * 1000)

    /** The same, as the live call's timer asks for it. */
    @JvmStatic
    fun formatDuration(seconds: Long): String = format(seconds)

    /** Whole minutes and the seconds left over, as the singing-king settings show the time left. */
    @JvmStatic
    fun split(seconds: Long): Pair<Long, Long> = Pair(seconds / 60, seconds % 60)
}
