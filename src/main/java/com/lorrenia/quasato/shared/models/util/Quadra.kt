/*
 * Bundles four independently typed values into one immutable tuple that prints as "(a, b, c, d)".
 */
package com.lorrenia.quasato.shared.models.util

data class Quadra<A, B, C, D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
) {
    override fun toString(): String = "($first, $second, $third, $fourth)"
}
