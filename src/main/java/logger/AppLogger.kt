package logger

import android.util.Log

/** Writes the app's caught exceptions and debug lines to the log. */
object AppLogger {
    private const val TAG = "Melodi"

    @JvmStatic
    fun logException(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    @JvmStatic
    fun error(throwable: Throwable) = logException(throwable)

    @JvmStatic
    fun logError(throwable: Throwable) = logException(throwable)

    @JvmStatic
    fun d(message: Any?) {
        Log.d(TAG, message.toString())
    }
}
