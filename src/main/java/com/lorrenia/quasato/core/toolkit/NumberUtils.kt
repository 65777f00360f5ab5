package com.lorrenia.quasato.core.toolkit

/** Numbers read from the servers' text fields. */
object NumberUtils {

    /** The whole number [text] holds, or null when it holds none (a recording's grade, ...). */
    @JvmStatic
    fun parseInt(text: String?): Int? = text?.trim()?.toIntOrNull()

    @JvmStatic
    fun parseInteger(text: String?): Int? = parseInt(text)
}
