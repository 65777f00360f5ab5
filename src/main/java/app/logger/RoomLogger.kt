package app.logger

import android.util.Log

/** The party rooms' log: one line a step, under the room module and event it belongs to. */
object RoomLogger {
    private const val TAG = "RoomLogger"

    @JvmStatic
    fun log(module: String, event: String, message: String) {
        Log.i(TAG, "[$module] $event: $message")
    }
}
