package errorreport

import crashreport.AppLogger

/** Reports a caught error to the crash report (it is not thrown again). */
object ErrorReporter {
    @JvmStatic
    fun report(throwable: Throwable) = AppLogger.report(throwable)
}
