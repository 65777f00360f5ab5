// Stand-in for the crash-report SDK that the application sets up at start (its service can't be
// had): it keeps the app id, the config and the user's details, and writes reported exceptions to
// the log with them.
package crashreport

import android.util.Log

object AppLogger {
    private var appId: String? = null
    private var packageName: String? = null
    private var config: CrashReportConfig? = null
    private var userInfo: List<String> = emptyList()

    @JvmStatic
    fun init(appId: String, packageName: String, config: CrashReportConfig) {
        this.appId = appId
        this.packageName = packageName
        this.config = config
    }

    @JvmStatic
    fun setUserInfo(userId: String?, language: String?, country: String?, key: String?) {
        userInfo = listOf(userId ?: "", language ?: "", country ?: "", key ?: "")
    }

    @JvmStatic
    fun report(throwable: Throwable) {
        Log.e("CrashReport", "[$appId $packageName user=${userInfo.firstOrNull()}] ${throwable.message}", throwable)
    }

    /** Reports a caught exception under [tag], with files attached (their names and sizes are logged). */
    @JvmStatic
    fun traceException(tag: String, throwable: Throwable, message: String?, userId: String?,
                       extra: Map<String, String>?, attachments: List<Attachment>?) {
        val files = attachments?.joinToString { "${it.name} (${it.contentType}, ${it.data.size} bytes)" } ?: ""
        Log.e("CrashReport", "[$appId $packageName user=${userId ?: userInfo.firstOrNull()}] $tag: ${message ?: throwable.message} $files ${extra ?: ""}", throwable)
    }
}
