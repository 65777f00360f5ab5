package logs

import android.content.Context
import java.io.File

/** The app's log files: [init] makes their folder under the app's files. */
class LogInitializer private constructor(private val context: Context) {
    fun init() {
        LogUploader.getInstance().directory = File(context.filesDir, "logs").apply { mkdirs() }
    }

    companion object {
        @JvmStatic
        fun with(context: Context): LogInitializer = LogInitializer(context.applicationContext)
    }
}
