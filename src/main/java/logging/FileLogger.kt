package logging

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's file log for the gateway's traffic: off until a log file is set; each line is the
 * time, the tag and the message, appended to that file (and to logcat).
 */
object FileLogger {
    @Volatile
    private var file: File? = null

    @JvmStatic
    fun setLogFile(logFile: File?) {
        file = logFile
    }

    @JvmStatic
    fun isEnabled(): Boolean = file != null

    @JvmStatic
    fun log(tag: String, message: String) {
        val target = file ?: return
        Log.i(tag, message)
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        synchronized(this) {
            target.parentFile?.mkdirs()
            target.appendText("$time $tag: $message\n")
        }
    }
}
