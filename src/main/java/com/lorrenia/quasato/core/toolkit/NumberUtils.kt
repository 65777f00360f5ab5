package com.lorrenia.quasato.core.toolkit

/** Numbers read from the servers' text fields. */
object NumberUtils {

    /** The whole number [text] holds, or null when it holds none (a recording's grade, ...). */
    @JvmStatic
    fun parseInt(text: String?): Int? = text?.trim()?.toIntOrNull()

    @JvmStatic
    fun parseInteger(text: String?): Int? = parseInt(text)

    /** A count shown short (1.2K, 3M), as the counts of the feeds (NumberFormatUtils.formatCount). */
    @JvmStatic
    fun formatCount(count: Long): String = NumberFormatUtils.formatCount(count)

    @JvmStatic
    fun formatShortCount(count: Long): String = formatCount(count)

    @JvmStatic
    fun formatLongCount(count: Long): String = formatCount(count)
}
