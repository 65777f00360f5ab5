package com.lorrenia.quasato.utils

import com.lorrenia.quasato.core.toolkit.date.DateFormatter

/** A length in ms as the singing and queue timers show it: "mm:ss", or "h:mm:ss" from an hour on. */
object TimeFormatter {
    @JvmStatic
    fun formatDuration(millis: Long): String = DateFormatter.formatDuration(millis)

    @JvmStatic
    fun formatTime(millis: Long): String = formatDuration(millis)

    @JvmStatic
    fun format(millis: Long): String = formatDuration(millis)
}
