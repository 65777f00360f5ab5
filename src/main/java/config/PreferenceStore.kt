/*
 * Keeps typed values in a private SharedPreferences file of the given name, opened through the
 * app's context. Getters give the caller's default for an absent key; putters write with apply(),
 * so later reads see the value at once while the disk write happens in the background.
 */
package config

import android.content.Context
import android.content.SharedPreferences
import com.lorrenia.quasato.core.toolkit.App

/** A named store of values on this device (a SharedPreferences file of that name). */
open class PreferenceStore(name: String) {

    /**
     * Opened on the first get or put rather than at construction; later calls reuse the same
     * instance.
     */
    private val prefs: SharedPreferences by lazy { App.INSTANCE.getSharedPreferences(name, Context.MODE_PRIVATE) }

    /**
     * A key stored under another type throws ClassCastException instead of returning the default.
     */
    fun getFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)
    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)
    fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
