package com.lorrenia.quasato.core.toolkit.ext

import com.lorrenia.quasato.core.toolkit.date.DateFormatter

/** A length in milliseconds as a clock ("mm:ss", "h:mm:ss" past an hour). */
fun Long.formatTime(): String = DateFormatter.formatDuration(this)

/** The seconds a clock text ("mm:ss" or "h:mm:ss") stands for; 0 for a part that is not a number. */
fun String.parseTimeSeconds(): Long =
    split(':').fold(0L) { total, part -> total * 60 + (part.trim().toLongOrNull() ?: 0L) }
