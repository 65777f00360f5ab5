package update

import android.app.Activity
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import analytics.LogRecorder

/**
 * Notices, once per start, that the app was updated since it last ran: it keeps the last version
 * code seen and logs "app_updated" with the old and new codes when the running one is newer.
 */
object UpdateChecker {
    private const val PREFS = "update_checker"
    private const val KEY_VERSION = "last_version_code"
    private var checked = false

    @JvmStatic
    fun check(activity: Activity) {
        if (checked) return
        checked = true
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        val current = PackageInfoCompat.getLongVersionCode(info)
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val last = prefs.getLong(KEY_VERSION, -1L)
        if (last != current) {
            prefs.edit().putLong(KEY_VERSION, current).apply()
            if (last in 0 until current) {
                LogRecorder.get().log("app_updated", null, null, hashMapOf<String, Any>("from" to last, "to" to current))
            }
        }
    }
}
