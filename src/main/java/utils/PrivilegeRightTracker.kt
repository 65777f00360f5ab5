package utils

import com.lorrenia.quasato.core.toolkit.App

/** Remembers which new room privileges the user has opened, so their "new" tag shows until then. */
object PrivilegeRightTracker {

    private val prefs by lazy { App.getContext().getSharedPreferences("privilege_rights_shown", 0) }

    @JvmStatic
    fun isShown(rightId: String?): Boolean = rightId != null && prefs.getBoolean(rightId, false)

    @JvmStatic
    fun markShown(rightId: String) {
        prefs.edit().putBoolean(rightId, true).apply()
    }
}
