package liveroom

import android.os.SystemClock
import com.lorrenia.quasato.core.toolkit.AppLogger

/**
 * The live room's timing log: [start] when the room's page starts, [mark] a step, [begin] and [end]
 * a named span (the half chat's opening); each line gives the time since the start or the span's begin.
 */
object LiveLog {
    private const val TAG = "LiveLog"
    private var startTime = 0L
    private val spans = HashMap<String, Long>()

    @JvmStatic
    fun start() {
        startTime = SystemClock.elapsedRealtime()
        spans.clear()
        AppLogger.i(TAG, "start")
    }

    @JvmStatic
    fun mark(step: String) {
        AppLogger.i(TAG, "$step at ${SystemClock.elapsedRealtime() - startTime} ms")
    }

    @JvmStatic
    fun begin(key: String) {
        spans[key] = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun end(key: String) {
        val began = spans.remove(key) ?: return
        AppLogger.i(TAG, "$key took ${SystemClock.elapsedRealtime() - began} ms")
    }
}
