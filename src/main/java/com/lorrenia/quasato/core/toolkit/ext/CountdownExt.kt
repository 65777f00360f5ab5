package com.lorrenia.quasato.core.toolkit.ext

/** Seconds left as a countdown: "mm:ss", or "h:mm:ss" from an hour on; none left is "00:00". */
fun Long.formatCountdown(): String {
    val seconds = coerceAtLeast(0L)
    val hours = seconds / 3600
    val minutes = seconds % 3600 / 60
    val rest = seconds % 60
    return if (hours > 0) {
        String.format("%d:%02d:%02d", hours, minutes, rest)
    } else {
        String.format("%02d:%02d", minutes, rest)
    }
}
