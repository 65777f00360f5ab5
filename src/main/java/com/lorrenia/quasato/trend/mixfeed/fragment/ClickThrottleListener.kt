/*
 * Tells a single click from a double click on a view, using wall-clock time since the previous
 * click. A single click runs the action on the main looper 300 ms later. lastClickTime is the only
 * state the listener keeps between clicks.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback

// A second click within the interval cancels the pending action and delivers the point instead.
class ClickThrottleListener internal constructor(
    private val action: Runnable,
    private val callback: ValueCallback<Point>,
    private val point: Point
) : View.OnClickListener {
    /**
     * Starts at zero, so the first click's delta is the whole epoch time and always takes the
     * delayed branch.
     */
    private var lastClickTime: Long = 0L
    private val clickIntervalMs = 300L
    private val handler = Handler(Looper.getMainLooper())

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        val delta = currentTime - lastClickTime
        if (delta < clickIntervalMs) {
            handler.removeCallbacks(action)
            callback.onReceiveValue(point)
        } else {
            handler.postDelayed(action, clickIntervalMs)
        }
        // Updated after both branches, so clicks at 0, 200 and 400 ms deliver the point twice.
        lastClickTime = System.currentTimeMillis()
    }
}
