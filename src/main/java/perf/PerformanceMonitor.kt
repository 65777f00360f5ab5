package perf

import android.os.SystemClock

/** The performance monitor: started at the app's start, it keeps when that was. */
object PerformanceMonitor {
    @JvmStatic
    var startedAt = 0L
        private set

    @JvmStatic
    fun start() {
        if (startedAt == 0L) startedAt = SystemClock.elapsedRealtime()
    }
}
