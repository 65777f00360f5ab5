package launch

import android.app.Activity
import android.os.SystemClock
import android.util.Log

/** Logs, once per run, how long after the process started the first screen got focus. */
object FirstFrameReporter {
    private var reported = false

    @JvmStatic
    fun onWindowFocused(activity: Activity) {
        if (reported) return
        reported = true
        val spent = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime()
        Log.d("FirstFrameReporter", "${activity.javaClass.simpleName} first frame: $spent ms")
    }
}
