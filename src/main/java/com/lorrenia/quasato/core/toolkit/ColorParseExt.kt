package com.lorrenia.quasato.core.toolkit

/** The colour a string such as "#FF8800" names; transparent when it names none. */
fun String?.parseColor(): Int = ColorUtils.parseColor(this)
