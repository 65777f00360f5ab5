package com.lorrenia.quasato.core.toolkit

/** A colour given as text (#RRGGBB or #AARRGGBB), transparent when it is missing or not a colour. */
fun parseColor(color: String?): Int = ColorUtils.parseColor(color)
