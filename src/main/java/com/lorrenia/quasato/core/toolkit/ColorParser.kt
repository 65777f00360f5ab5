package com.lorrenia.quasato.core.toolkit

/** Parses a colour given as text (#RRGGBB, #AARRGGBB); one that doesn't parse is transparent. */
object ColorParser {
    @JvmStatic
    fun parse(color: String?): Int = ColorUtils.parseColor(color)
}
