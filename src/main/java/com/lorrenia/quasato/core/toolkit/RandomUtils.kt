package com.lorrenia.quasato.core.toolkit

import kotlin.random.Random

/** Random numbers for the app's pages. */
object RandomUtils {
    /** A number from [from] (included) to [until] (left out). */
    @JvmStatic
    fun nextInt(from: Int, until: Int): Int = Random.nextInt(from, until)

    /** A number from [from] to [to], both included. */
    @JvmStatic
    fun randomInt(from: Int, to: Int): Int = Random.nextInt(from, to + 1)

    /** One of [items], at random. */
    @JvmStatic
    fun <T> pickOne(vararg items: T): T = items[Random.nextInt(items.size)]
}
