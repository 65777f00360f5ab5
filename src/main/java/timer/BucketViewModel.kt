package timer

import android.os.SystemClock

/**
 * A live room's stay timer: counts the time the room's page is started and resumed, paused while it
 * is not; cancelled, it counts no more; released, it is back at 0.
 */
class BucketViewModel {
    private var total = 0L
    private var since = 0L
    private var cancelled = false

    /** The time counted so far, in milliseconds. */
    fun elapsed(): Long = total + if (since > 0L) SystemClock.elapsedRealtime() - since else 0L

    private fun run() {
        if (!cancelled && since == 0L) since = SystemClock.elapsedRealtime()
    }

    private fun pause() {
        if (since > 0L) total += SystemClock.elapsedRealtime() - since
        since = 0L
    }

    fun onStart() = run()

    fun onResume() = run()

    fun onPause() = pause()

    fun onStop() = pause()

    fun cancel() {
        pause()
        cancelled = true
    }

    fun release() {
        total = 0L
        since = 0L
    }
}
