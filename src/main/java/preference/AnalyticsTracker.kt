package preference

import android.content.Context
import android.content.SharedPreferences
import com.lorrenia.quasato.core.toolkit.App
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A store of settings kept in the SharedPreferences file [name]: typed reads and writes by key, and
 * properties kept under a key ([PreferenceDelegate]). Each put is applied at once and hands back
 * its editor.
 */
open class AnalyticsTracker(private val name: String) {
    private val sp: SharedPreferences by lazy { App.INSTANCE.getSharedPreferences(name, Context.MODE_PRIVATE) }

    fun getString(key: String, def: String?): String? = sp.getString(key, def)
    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)
    fun getLong(key: String, def: Long): Long = sp.getLong(key, def)
    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun putString(key: String, value: String?): SharedPreferences.Editor = sp.edit().putString(key, value).also { it.apply() }
    fun putInt(key: String, value: Int): SharedPreferences.Editor = sp.edit().putInt(key, value).also { it.apply() }
    fun putLong(key: String, value: Long): SharedPreferences.Editor = sp.edit().putLong(key, value).also { it.apply() }
    fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor = sp.edit().putBoolean(key, value).also { it.apply() }

    /** A property kept under [key], [def] until it is set. */
    open inner class PreferenceDelegate<T>(private val key: String, private val def: T) : ReadWriteProperty<Any?, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (def) {
            is Boolean -> sp.getBoolean(key, def)
            is Int -> sp.getInt(key, def)
            is Long -> sp.getLong(key, def)
            is Float -> sp.getFloat(key, def)
            else -> sp.getString(key, def as String?)
        } as T

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            val editor = sp.edit()
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value as String?)
            }
            editor.apply()
        }
    }

    /** The same kept property under the name the player's stores use. */
    inner class PreferenceItem<T>(key: String, def: T) : PreferenceDelegate<T>(key, def)

    /** The same kept property under the name the chat's store uses. */
    inner class AppSettings<T>(key: String, def: T) : PreferenceDelegate<T>(key, def)
}
