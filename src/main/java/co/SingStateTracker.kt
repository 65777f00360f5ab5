package co

import android.os.SystemClock

/** When the user's singing in a room last stopped (no file of the first commit holds it: the magic stage's sing page tells it). */
object SingStateTracker {
    @JvmStatic
    var lastStopTime = 0L
        private set

    @JvmStatic
    fun onSingStop() {
        lastStopTime = SystemClock.elapsedRealtime()
    }
}
