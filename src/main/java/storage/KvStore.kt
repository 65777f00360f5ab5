package storage

import app.prefs.AppPrefs

/**
 * The app's key-value store for small cached values, kept in the app's preferences.
 */
object KvStore {

    fun getString(key: String, defValue: String): String {
        return AppPrefs.getPrefs().getString(key, defValue) ?: defValue
    }

    /** The value under [key], or null when none is kept. */
    fun getString(key: String): String? = AppPrefs.getPrefs().getString(key, null)

    fun putString(key: String, value: String) {
        AppPrefs.getPrefs().putString(key, value)
    }
}
