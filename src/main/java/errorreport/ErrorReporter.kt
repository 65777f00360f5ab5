package errorreport

import crashreport.AppLogger

/** Reports caught errors to the crash report (they are not thrown again), with the signed-in user's id. */
object ErrorReporter {
    @JvmStatic
    fun report(throwable: Throwable) = AppLogger.report(throwable)

    /** An error known only by its message. */
    @JvmStatic
    fun report(message: String) = report(IllegalStateException(message))

    /** An error known by its code, with what the reporter adds. */
    @JvmStatic
    fun report(code: String, message: String, extra: String) =
        report(IllegalStateException("error $code: $message $extra".trimEnd()))

    @JvmStatic
    fun report(code: String, message: String, extra: Map<String, String>) = report(code, message, extra.toString())

    /** An image that failed to load, and where it was loaded for. */
    @JvmStatic
    fun reportImageLoadError(url: String?, cause: Throwable?, source: String) =
        report(IllegalStateException("image not loaded ($source): $url", cause))

    @JvmStatic
    fun reportException(throwable: Throwable) = report(throwable)

    @JvmStatic
    fun setUserId(userId: String?) = AppLogger.setUserInfo(userId, null, null, null)
}
