package com.lorrenia.quasato.core.toolkit.ext

/**
 * The last accepted click of [setOnDebouncedClick]: which view it was on and when. A repeat click
 * on that view within [getInterval] ms is dropped.
 */
object ClickDebouncer {
    private var lastHash = 0
    private var lastTime = 0L
    private const val INTERVAL = 500L

    fun getLastHash(): Int = lastHash

    fun setLastHash(hash: Int) {
        lastHash = hash
    }

    fun getLastTime(): Long = lastTime

    fun setLastTime(time: Long) {
        lastTime = time
    }

    fun getInterval(): Long = INTERVAL
}
