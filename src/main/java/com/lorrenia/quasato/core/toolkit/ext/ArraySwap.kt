package com.lorrenia.quasato.core.toolkit.ext

/** Swaps the places of [a] and [b] in this array (nothing when either is not in it). */
fun <T> Array<T>.swap(a: T, b: T) {
    val i = indexOf(a)
    val j = indexOf(b)
    if (i < 0 || j < 0) return
    this[i] = b
    this[j] = a
}
