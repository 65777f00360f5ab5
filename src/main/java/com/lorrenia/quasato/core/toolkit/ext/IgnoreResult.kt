package com.lorrenia.quasato.core.toolkit.ext

/** Marks a call whose result (a Disposable, a flag) is deliberately not used. */
@Suppress("UNUSED_PARAMETER")
fun ignoreResult(result: Any?) {
}

/** Whether [list] is null or has no items. */
fun isNullOrEmptyList(list: Collection<*>?): Boolean = list.isNullOrEmpty()

/** Whether [list] is null or has no items, in the plain-call form the search feed presenter uses. */
fun isNullOrEmpty(list: Collection<*>?): Boolean = list.isNullOrEmpty()
