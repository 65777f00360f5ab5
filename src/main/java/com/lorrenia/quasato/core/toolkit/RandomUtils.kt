package com.lorrenia.quasato.core.toolkit

import kotlin.random.Random

/** Random numbers for the app's pages. */
object RandomUtils {
    /** A number from [from] (included) to [until] (left out). */
    @JvmStatic
    fun nextInt(from: Int, until: Int): Int = Random.nextInt(from, until)
}
