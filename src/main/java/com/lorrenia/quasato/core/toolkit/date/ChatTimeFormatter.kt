package com.lorrenia.quasato.core.toolkit.date

import java.util.concurrent.TimeUnit

/**
 * The time a chat or an invitation shows: the hour and minute for today, the weekday with them
 * within the same week, else the whole date and time.
 */
object ChatTimeFormatter {
    @JvmStatic
    fun format(time: Long, unit: TimeUnit): String {
        val millis = unit.toMillis(time)
        return when {
            DateFormatter.isToday(millis) -> DateFormatter.formatWithPattern(millis, "HH:mm")
            DateFormatter.isSameWeek(millis, System.currentTimeMillis()) -> DateFormatter.formatWithPattern(millis, "EEE HH:mm")
            else -> DateFormatter.formatTime(millis)
        }
    }

    /** format under the name the invitation lists call. */
    @JvmStatic
    fun formatTime(time: Long, unit: TimeUnit): String = format(time, unit)
}
