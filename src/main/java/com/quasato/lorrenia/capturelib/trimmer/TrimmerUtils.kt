package com.quasato.lorrenia.capturelib.trimmer

import android.os.Handler
import android.os.Looper

/** Runs the trimmer's work on the main thread. */
object TrimmerUtils {
    private val handler = Handler(Looper.getMainLooper())

    /** Runs [task] on the main thread after [delayMs]; [token] groups the tasks of one caller. */
    @JvmStatic
    fun postDelayed(token: String, task: () -> Unit, delayMs: Long) {
        handler.postAtTime(Runnable(task), token, android.os.SystemClock.uptimeMillis() + delayMs)
    }
}
