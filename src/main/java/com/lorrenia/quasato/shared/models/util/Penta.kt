/*
 * Bundles five independently typed values into one immutable tuple that prints as "(a, b, c, d,
 * e)".
 */
package com.lorrenia.quasato.shared.models.util

data class Penta<A, B, C, D, E>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E
) {
    override fun toString(): String = "($first, $second, $third, $fourth, $fifth)"
}
