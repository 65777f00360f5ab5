package com.lorrenia.quasato.core.toolkit.date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates and durations as text, and day comparisons in the device's time zone. Durations (HH_MM_SS,
 * MM_SS, formatDuration) are read in UTC so that a length is not shifted by the zone.
 */
object DateFormatter {

    private fun formatter(pattern: String, utc: Boolean = false): SimpleDateFormat =
        SimpleDateFormat(pattern, if (pattern.contains("MMM")) Locale.ENGLISH else Locale.getDefault()).apply {
            if (utc) timeZone = TimeZone.getTimeZone("UTC")
        }

    /** A time in ms in the type's layout; lengths (HH_MM_SS, MM_SS) are written as lengths. */
    @JvmStatic
    fun format(millis: Long, type: DateFormatType): String {
        val duration = type == DateFormatType.HH_MM_SS || type == DateFormatType.MM_SS
        return formatter(type.pattern, duration).format(Date(millis))
    }

    /** A time in ms in the layout a type's value (its pattern) gives; no time gives "". */
    @JvmStatic
    fun format(millis: Long?, pattern: String): String =
        millis?.let { formatter(pattern).format(Date(it)) } ?: ""

    /** A time in ms as "yyyy-MM-dd". */
    @JvmStatic
    fun format(millis: Long): String = format(millis, DateFormatType.YYYY_MM_DD)

    fun format(date: Date): String = format(date.time)

    /** A date in the layout a pattern gives. */
    fun format(date: Date, pattern: String): String = format(date.time, pattern)

    /** A time in ms as "yyyy-MM-dd HH:mm" (an expiry, a last time seen). */
    @JvmStatic
    fun formatTime(millis: Long): String = format(millis, DateFormatType.YYYY_MM_DD_HH_MM)

    @JvmStatic
    fun formatWithType(millis: Long, type: DateFormatType): String = format(millis, type)

    @JvmStatic
    fun formatWithPattern(millis: Long, pattern: String): String = formatter(pattern).format(Date(millis))

    @JvmStatic
    fun formatDate(millis: Long, pattern: String): String = formatWithPattern(millis, pattern)

    /** A time in ms in the type's layout; no time gives "". */
    @JvmStatic
    fun formatDate(millis: Long?, type: DateFormatType): String = millis?.let { format(it, type) } ?: ""

    /** A length in ms as "mm:ss", or "h:mm:ss" from an hour on. */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        val seconds = (millis / 1000).coerceAtLeast(0)
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /** The date as "yyyyMMdd", which two times share when they fall on one day. */
    @JvmStatic
    fun getDay(date: Date): String = formatter("yyyyMMdd").format(date)

    @JvmStatic
    fun formatDay(date: Date): String = getDay(date)

    @JvmStatic
    fun isSameDay(first: Long, second: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = first }
        val b = Calendar.getInstance().apply { timeInMillis = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /** Both times fall in the same calendar week (the locale's first day of the week starts it). */
    @JvmStatic
    fun isSameWeek(first: Long, second: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = first }
        val b = Calendar.getInstance().apply { timeInMillis = second }
        return a.getWeekYear() == b.getWeekYear() && a.get(Calendar.WEEK_OF_YEAR) == b.get(Calendar.WEEK_OF_YEAR)
    }

    @JvmStatic
    fun isToday(millis: Long): Boolean = isSameDay(millis, System.currentTimeMillis())

    @JvmStatic
    fun isWithinSamePeriod(first: Long, second: Long): Boolean = isSameDay(first, second)

    /** The text read in the pattern, null when it does not fit. */
    @JvmStatic
    fun parse(text: String?, pattern: String): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            formatter(pattern).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    /** Whether [intervalMs] has passed since [since] (millis). */
    fun isIntervalPassed(since: Long, intervalMs: Long): Boolean = System.currentTimeMillis() - since >= intervalMs

    /** isIntervalPassed under the name the hot goods page calls. */
    fun isExpired(since: Long, intervalMs: Long): Boolean = isIntervalPassed(since, intervalMs)
}
