package com.lorrenia.quasato.core.toolkit.ext

/**
 * The last accepted click of [setOnThrottledClick]: which view it was on, when, and the window that
 * click set for the next one.
 */
object ActivityChecker {
    private var lastHash = 0
    private var lastTime = 0L
    private var interval = 1000L

    fun getLastHash(): Int = lastHash

    fun setLastHash(hash: Int) {
        lastHash = hash
    }

    fun getLastTime(): Long = lastTime

    fun setLastTime(time: Long) {
        lastTime = time
    }

    fun getInterval(): Long = interval

    fun setInterval(windowMs: Long) {
        interval = windowMs
    }
}
