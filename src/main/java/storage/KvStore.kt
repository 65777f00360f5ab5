package storage

import app.prefs.AppPrefs

/**
 * The app's key-value store for small cached values, kept in the app's preferences.
 */
object KvStore {

    fun getString(key: String, defValue: String): String {
        return AppPrefs.getPrefs().getString(key, defValue) ?: defValue
    }

    fun putString(key: String, value: String) {
        AppPrefs.getPrefs().putString(key, value)
    }
}
