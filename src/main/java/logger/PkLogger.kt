package logger

import android.util.Log

/** The live PK's log lines: the logic, the side (viewer, main streamer), the step and its details. */
object PkLogger {
    @JvmStatic
    fun log(tag: String, role: String, step: String, detail: String) {
        Log.d(tag, "[$role] $step $detail")
    }
}
