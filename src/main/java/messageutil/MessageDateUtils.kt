package messageutil

import java.util.Calendar
import java.util.Date

/** The times the following list groups its messages by: today, the last seven days, before. */
object MessageDateUtils {
    @JvmStatic
    fun getNow(): Date = Date()

    /** Midnight at the start of today. */
    @JvmStatic
    fun getDayStart(): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /** The same time [days] days from now (negative: ago). */
    @JvmStatic
    fun getDaysAgo(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }.time
}
