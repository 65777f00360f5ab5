package helper

import android.os.Handler
import android.os.Looper

/**
 * A count-down by the second on the main thread that can pause and resume: each tick hands the
 * seconds left to [callback], then its end.
 */
class ActivityChecker(private val callback: Callback) {
    interface Callback {
        fun onTick(second: Long)

        fun onFinished()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var left = 0L
    private var running = false
    private val tick = object : Runnable {
        override fun run() {
            left--
            if (left <= 0L) {
                running = false
                callback.onFinished()
            } else {
                callback.onTick(left)
                handler.postDelayed(this, 1000L)
            }
        }
    }

    fun start(seconds: Long) {
        cancel()
        left = seconds
        running = true
        callback.onTick(left)
        handler.postDelayed(tick, 1000L)
    }

    fun pause() {
        handler.removeCallbacks(tick)
    }

    fun resume() {
        if (running) {
            handler.removeCallbacks(tick)
            handler.postDelayed(tick, 1000L)
        }
    }

    fun cancel() {
        running = false
        handler.removeCallbacks(tick)
    }
}
