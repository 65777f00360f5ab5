package com.lorrenia.quasato.core.toolkit

/** This text as an intent extra carries it: empty for none. */
fun String?.toExtraValue(): String = this ?: ""
