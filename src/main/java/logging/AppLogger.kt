package logging

/** The start steps' failures, handed to the crash reporter. */
object AppLogger {
    @JvmStatic
    fun reportException(e: Throwable) {
        crashreport.AppLogger.report(e)
    }

    /** A failure worth a debug line only (the lock screen's service that could not start). */
    @JvmStatic
    fun d(e: Throwable) {
        android.util.Log.d("AppLogger", e.toString(), e)
    }
}
