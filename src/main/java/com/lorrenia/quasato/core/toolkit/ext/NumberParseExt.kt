package com.lorrenia.quasato.core.toolkit.ext

/** The number a string holds, or 0 when it is null or no whole number. */
fun String?.toSafeLong(): Long = this?.trim()?.toLongOrNull() ?: 0L
