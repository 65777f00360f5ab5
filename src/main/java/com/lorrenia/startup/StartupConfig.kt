package com.lorrenia.startup

import com.lorrenia.startup.execption.StartupException
import com.lorrenia.startup.model.LoggerLevel

/**
 * How [StartupManager] runs the start steps: its log level, [timeout] (ms) for each wait on a
 * step, and the listener told of a step that fails (with debug on, the failure is thrown instead).
 */
class StartupConfig private constructor(
    val loggerLevel: LoggerLevel,
    val debug: Boolean,
    val timeout: Long,
    val errorListener: ErrorListener?,
) {
    fun interface ErrorListener {
        fun onError(step: String, e: StartupException)
    }

    class Builder {
        private var loggerLevel = LoggerLevel.NONE
        private var debug = false
        private var timeout = 10_000L
        private var errorListener: ErrorListener? = null

        fun setLoggerLevel(level: LoggerLevel) = apply { loggerLevel = level }

        fun setDebug(debug: Boolean) = apply { this.debug = debug }

        fun setTimeout(millis: Long) = apply { timeout = millis }

        fun setErrorListener(listener: ErrorListener?) = apply { errorListener = listener }

        fun build() = StartupConfig(loggerLevel, debug, timeout, errorListener)
    }
}
