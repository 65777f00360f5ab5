package com.lorrenia.quasato.core.toolkit.ext

/** A number or numeric text as an Int; 0 when it is null or no number. */
fun Any?.toIntSafe(): Int = when (this) {
    is Number -> toInt()
    is String -> trim().toIntOrNull() ?: 0
    else -> 0
}

fun Any?.safeInt(): Int = toIntSafe()

/** A number or numeric text as a Long; 0 when it is null or no number. */
fun Any?.safeLong(): Long = when (this) {
    is Number -> toLong()
    is String -> trim().toLongOrNull() ?: 0L
    else -> 0L
}

/** The value's text; empty for null. */
fun Any?.toStringSafe(): String = this?.toString() ?: ""
