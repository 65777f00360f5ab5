package speak

import app.prefs.AppPrefs

/**
 * Whether the current user may speak (comment): either the server is asked each time
 * ([isCheckEnabled]), or the ban stored locally is read ([isBanned]).
 */
object LoginChecker {
    private const val KEY_CHECK_ENABLED = "banned_speak_check_enabled"
    private const val KEY_BANNED = "banned_speak"

    @JvmStatic fun isCheckEnabled(): Boolean = AppPrefs.getPrefs().getBoolean(KEY_CHECK_ENABLED, false)

    @JvmStatic fun isBanned(): Boolean = AppPrefs.getPrefs().getBoolean(KEY_BANNED, false)
}
