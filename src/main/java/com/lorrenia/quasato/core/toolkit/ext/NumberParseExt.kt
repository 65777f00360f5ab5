package com.lorrenia.quasato.core.toolkit.ext

import com.lorrenia.quasato.core.toolkit.NumberFormatUtils

/** The number a string holds, or 0 when it is null or no whole number (NumberFormatUtils.parseLong). */
fun String?.toSafeLong(): Long = NumberFormatUtils.parseLong(this)

/** The same, under the name the community home reads its banner interval by. */
fun String?.orZero(): Long = toSafeLong()

/** The text, or an empty one for none. */
fun String?.toSafeString(): String = this ?: ""

/** [toSafeLong] under the name the live mode page calls. */
fun String?.toLongOrZero(): Long = toSafeLong()
