package com.lorrenia.quasato.core.toolkit.ext

/** A colour int as "#AARRGGBB", the form the server's colour settings take. */
fun Int.toHexColor(): String = String.format("#%08X", this)
