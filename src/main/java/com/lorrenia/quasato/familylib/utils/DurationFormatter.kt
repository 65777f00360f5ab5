/*
 * Formats a millisecond span as whole days and leftover hours with localized units and drops the
 * minutes. For example, 90,000,000 ms gives 1 day and 1 hour, while a span under one hour, or a
 * negative one, gives an empty string.
 */
package com.lorrenia.quasato.familylib.utils

import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils

object DurationFormatter {
    fun formatDuration(timeStamp: Long): String {
        val result = StringBuilder()
        val days = timeStamp / (24 * 60 * 60 * 1000)
        val hours = timeStamp % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)
        if (days > 0) {
            result.append(days.toString() + ResourceUtils.getString(R.string.day_unit))
        }
        if (hours > 0) {
            result.append(hours.toString() + ResourceUtils.getString(R.string.hour_unit))
        }
        return result.toString()
    }
}
