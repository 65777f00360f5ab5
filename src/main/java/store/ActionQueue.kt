package store

import android.os.Handler
import android.os.Looper

/**
 * Runs the room's UI steps one after another on the main thread, in the order they are queued, so
 * that steps queued by different results never interleave.
 */
class ActionQueue {
    private val handler = Handler(Looper.getMainLooper())

    fun enqueue(action: QueueAction) {
        handler.post { action.run() }
    }
}
