package com.lorrenia.quasato.core.toolkit.ext

/** This value as type, or null when it is not one: castOrNull under the name the list components call. */
fun <T> Any?.cast(type: Class<T>): T? = castOrNull(type)

/** The same cast, under the name the sing home's title row calls. */
fun <T> Any?.castTo(type: Class<T>): T? = castOrNull(type)
