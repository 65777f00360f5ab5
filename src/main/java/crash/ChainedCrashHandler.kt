package crash

/** Hands an uncaught exception on to the handler that was installed before the app's own. */
class ChainedCrashHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        previous?.uncaughtException(t, e)
    }
}
