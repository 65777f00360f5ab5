package logger

import android.util.Log

/** Writes tagged debug lines, with any values formatted into the line. */
object Logger {
    @JvmStatic
    fun log(tag: String, message: String?, vararg values: Any?) {
        val line = if (values.isEmpty()) message else runCatching { String.format(message ?: "", *values) }.getOrDefault(message)
        Log.d(tag, line ?: "")
    }
}
