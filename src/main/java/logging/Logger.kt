package logging

import android.util.Log

/** Debug and info lines of the video SDK's views, under one tag. */
object Logger {
    private const val TAG = "STVideo"

    @JvmStatic
    fun debug(message: String?) {
        Log.d(TAG, message ?: "")
    }

    @JvmStatic
    fun info(message: String?) {
        Log.i(TAG, message ?: "")
    }
}
