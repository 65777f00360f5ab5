package com.lorrenia.quasato.core.toolkit.ext

/** The text as a number (a uid, an id); 0 when it is null or not a number. */
fun String?.toLongSafe(): Long = this?.trim()?.toLongOrNull() ?: 0L

/** A uid as the user caches key it: the number the text holds, 0 when none. */
fun String?.normalizeUid(): Long = toLongSafe()
