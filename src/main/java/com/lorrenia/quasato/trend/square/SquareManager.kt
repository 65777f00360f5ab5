package com.lorrenia.quasato.trend.square

import java.util.Collections

/**
 * Holds the feed items a guest acted on (liked, commented, followed) before logging in, so the
 * action's item can be found again once the login is done.
 */
object SquareManager {
    private val pendingModels: MutableList<Any?> = Collections.synchronizedList(ArrayList())
    private val pendingTweets: MutableList<Any?> = Collections.synchronizedList(ArrayList())

    @JvmStatic fun getInstance(): SquareManager = this
    @get:JvmName("instanceValue") val instance: SquareManager get() = this

    @JvmStatic fun getPendingModels(): MutableList<Any?> = pendingModels
    @JvmStatic fun getPendingTweets(): MutableList<Any?> = pendingTweets

    fun add(model: Any?) {
        pendingModels.add(model)
    }
}
