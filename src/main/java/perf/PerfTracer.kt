package perf

import android.os.SystemClock
import android.util.Log
import java.util.EnumMap

/** Measures a load time from start to end and logs it; an end without a start is ignored. */
object PerfTracer {
    private val started = EnumMap<PerfEvent, Long>(PerfEvent::class.java)

    @JvmStatic
    fun start(event: PerfEvent) {
        started[event] = SystemClock.elapsedRealtime()
    }

    /** The time since [start] in ms, or -1 when the event was not started. */
    @JvmStatic
    fun end(event: PerfEvent): Long {
        val begin = started.remove(event) ?: return -1
        val spent = SystemClock.elapsedRealtime() - begin
        Log.d("PerfTracer", "${event.name}: $spent ms")
        return spent
    }
}
