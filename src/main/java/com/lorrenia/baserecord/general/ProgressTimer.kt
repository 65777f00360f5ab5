package com.lorrenia.baserecord.general

import android.os.Handler
import android.os.Looper

/** Ticks on the main thread every [interval] ms while started, with the time since [start] plus the time it was started from. */
class ProgressTimer(private val interval: Long = 100L) {
    fun interface OnTickListener {
        fun onTick(time: Long)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnTickListener? = null
    private var startedAt = 0L
    private var from = 0L

    private val tick = object : Runnable {
        override fun run() {
            listener?.onTick(from + System.currentTimeMillis() - startedAt)
            handler.postDelayed(this, interval)
        }
    }

    fun setOnTickListener(listener: OnTickListener?) {
        this.listener = listener
    }

    fun start(from: Long) {
        stop()
        this.from = from
        startedAt = System.currentTimeMillis()
        handler.postDelayed(tick, interval)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }
}
