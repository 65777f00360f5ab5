package checker

import android.app.Activity
import android.content.Context
import com.lorrenia.quasato.manager.MainTabsManager

/**
 * Keeps the region the main screen was laid out for: when the user's region changes, the main
 * tabs (which depend on it) are rebuilt on their next read.
 */
object PrefsChecker {
    private const val PREFS = "prefs_checker"
    private const val KEY_REGION = "region_code"

    @JvmStatic
    fun check(regionCode: String?, activity: Activity) {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getString(KEY_REGION, null) != regionCode) {
            prefs.edit().putString(KEY_REGION, regionCode).apply()
            MainTabsManager.clearCachedTabs()
        }
    }
}
