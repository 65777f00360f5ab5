package logging

/** The start steps' failures, handed to the crash reporter. */
object AppLogger {
    @JvmStatic
    fun reportException(e: Throwable) {
        crashreport.AppLogger.report(e)
    }
}
