/*
 * Turns a millisecond duration into text showing only the largest nonzero unit, followed by its
 * localized label.
 */
package com.lorrenia.ktvlib.utils

import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import java.util.concurrent.TimeUnit

object DurationFormatter {

    private val DURATION = TimeUnit.MILLISECONDS
    /**
     * For example, 90,061,000 ms is 1 day, 1 h, 1 min and 1 s, and gives only the days label with
     * 1. Zero falls through to the seconds branch, giving 0 seconds.
     */
    fun formatDuration(mills: Long): String {
        val days = DURATION.toDays(mills)
        val hours = DURATION.toHours(mills) % TimeUnit.DAYS.toHours(1)
        val minutes = DURATION.toMinutes(mills) % TimeUnit.HOURS.toMinutes(1)
        // Each remainder keeps the value within its unit, so seconds stay between 0 and 59 for
        // non-negative input.
        val seconds = DURATION.toSeconds(mills) % TimeUnit.MINUTES.toSeconds(1)

        return when {
            days > 0 -> "$days ${ResourceUtils.getString(R.string.duration_days)}"
            hours > 0 -> "$hours ${ResourceUtils.getString(R.string.duration_hours)}"
            minutes > 0 -> "$minutes ${ResourceUtils.getString(R.string.duration_minutes)}"
            else -> "$seconds ${ResourceUtils.getString(R.string.duration_seconds)}"
        }
    }


    /**
     * Truncates, so 1999 ms gives 1.
     */
    fun millisToSeconds(mills: Long): Long {
        return TimeUnit.MILLISECONDS.toSeconds(mills)
    }

}
