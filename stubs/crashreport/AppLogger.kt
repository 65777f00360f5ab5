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
}
