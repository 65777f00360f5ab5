package com.lorrenia.quasato.core.toolkit.date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Formats and compares the app's times (milliseconds since the epoch, local time zone). */
object DateFormatter {
    @JvmStatic
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.ENGLISH).format(date)

    @JvmStatic
    fun format(time: Long?, pattern: String): String = format(Date(time ?: 0L), pattern)

    @JvmStatic
    fun format(time: Long?, type: DateFormatType): String = format(time, type.value)

    /** A time with its date and minute. */
    @JvmStatic
    fun format(time: Long?): String = format(time, DateFormatType.YYYY_MM_DD_HH_MM)

    /** A length of time as m:ss, or h:mm:ss from an hour on. */
    @JvmStatic
    fun formatDuration(durationMs: Long): String {
        val total = TimeUnit.MILLISECONDS.toSeconds(durationMs.coerceAtLeast(0L))
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val seconds = total % 60
        return if (hours > 0) String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
    }

    @JvmStatic
    fun formatDuration(durationMs: Int): String = formatDuration(durationMs.toLong())

    /** The day as yyyyMMdd. */
    @JvmStatic
    fun formatDay(date: Date): String = format(date, DateFormatType.YYYYMMDD.value)

    /** The day of the year's number that tells days apart (yyyyMMdd as a number). */
    @JvmStatic
    fun getDay(date: Date): Int = formatDay(date).toInt()

    @JvmStatic
    fun parse(text: String?, pattern: String): Date? = try {
        text?.let { SimpleDateFormat(pattern, Locale.ENGLISH).parse(it) }
    } catch (e: ParseException) {
        null
    }

    @JvmStatic
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = time1 }
        val b = Calendar.getInstance().apply { timeInMillis = time2 }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    @JvmStatic
    fun isToday(time: Long): Boolean = isSameDay(time, System.currentTimeMillis())

    /** Whether both times fall in the same day. */
    @JvmStatic
    fun isWithinSamePeriod(time1: Long, time2: Long): Boolean = isSameDay(time1, time2)
}
