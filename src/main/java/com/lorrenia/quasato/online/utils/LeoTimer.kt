package com.lorrenia.quasato.online.utils

import android.os.CountDownTimer

/**
 * A countdown of the room's Leo game, on the main thread: [setup] gives it its length in whole
 * seconds from the server's time of the moment; [start] runs it, telling [listener] each second
 * how many milliseconds are left, then that it has finished; [cancel] stops it without finishing.
 */
class LeoTimer(private val listener: Listener) {

    interface Listener {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }

    private var durationMillis = 0L
    private var timer: CountDownTimer? = null

    /** [durationSeconds] from [serviceTime] (the server's time, in milliseconds); 0 or less finishes at once. */
    fun setup(serviceTime: Long, durationSeconds: Long) {
        durationMillis = durationSeconds.coerceAtLeast(0L) * 1000L
    }

    fun start() {
        cancel()
        timer = object : CountDownTimer(durationMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) = listener.onTick(millisUntilFinished)

            override fun onFinish() = listener.onFinish()
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }
}
