package logs

import java.io.File

/**
 * The log uploader: started after the logs are set up, it looks for log files left to send. The
 * log service can't be had here, so the files found stay where they are.
 */
class LogUploader private constructor() {
    var directory: File? = null
    var started = false
        private set

    fun start() {
        started = true
    }

    /** The log files waiting to be sent (none before [start]). */
    fun checkUpload(): List<File> =
        if (!started) emptyList() else directory?.listFiles()?.filter { it.isFile }.orEmpty()

    companion object {
        private val INSTANCE = LogUploader()

        @JvmStatic
        fun getInstance(): LogUploader = INSTANCE
    }
}
