package com.lorrenia.quasato.core.toolkit

import android.os.SystemClock

/**
 * Drops repeated taps: isFastClick is true when the previous call came within the window (500 ms
 * unless given), and each call that is let through starts a new window.
 */
object ClickThrottle {

    private const val WINDOW_MS = 500L

    private var lastClick = 0L

    @JvmStatic
    @JvmOverloads
    fun isFastClick(windowMs: Long = WINDOW_MS): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < windowMs) return true
        lastClick = now
        return false
    }

    /**
     * The restricted mode switch (config.ClickThrottle), as the pages that import this name read it: while it is on they
     * hide their social entries (the profile tab's sections, the sing home's tabs, the country row, the duet modes).
     */
    @JvmStatic
    fun isActive(): Boolean = config.ClickThrottle.isEnabled()

    @JvmStatic
    fun isEnabled(): Boolean = isActive()

    /** A tap within the window of the last one (dropped); one outside starts a new window. */
    val isThrottled: Boolean
        @JvmStatic get() = isFastClick()

    /** Ends the window, so the next tap goes through. */
    @JvmStatic
    fun reset() {
        lastClick = 0L
    }

    @JvmStatic
    fun isFastDoubleClick(): Boolean = isFastClick()

    @JvmStatic
    fun isBlocked(): Boolean = isFastClick()

    /** True when the tap may go through. */
    @JvmStatic
    fun check(): Boolean = !isFastClick()

    /** The same throttle, under the name some callers reach it by. */
    object DebounceHelper {
        @JvmStatic
        fun isFastClick(windowMs: Long): Boolean = ClickThrottle.isFastClick(windowMs)
    }
}
