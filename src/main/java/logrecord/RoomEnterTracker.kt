package logrecord

import android.os.SystemClock

/** When the user last set off into a room from a room card, for the time it takes to enter. */
object RoomEnterTracker {
    @JvmStatic
    var startTime: Long = 0L
        private set

    @JvmStatic
    fun markStart() {
        startTime = SystemClock.elapsedRealtime()
    }
}
