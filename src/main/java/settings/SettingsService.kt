package settings

import android.content.Context

/** The general settings kept on the device that no other store holds: the lock screen player's switch. */
class SettingsService(context: Context) {

    private val prefs = context.getSharedPreferences("settings_service", Context.MODE_PRIVATE)

    fun isLockerEnabled(): Boolean = prefs.getBoolean("locker_enabled", true)

    fun setLockerEnabled(enabled: Boolean) = prefs.edit().putBoolean("locker_enabled", enabled).apply()
}
