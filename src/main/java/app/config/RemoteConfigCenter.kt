package app.config

import android.content.Context
import com.google.gson.Gson
import com.lorrenia.quasato.core.toolkit.App

/**
 * The remote settings (A/B tests and switches), each kept as JSON under its key in the
 * "remote_config" store, read into the class that the caller asks for.
 */
object RemoteConfigCenter {
    private val gson = Gson()
    private val store by lazy { App.INSTANCE.getSharedPreferences("remote_config", Context.MODE_PRIVATE) }

    /** The setting under [key] read as [clazz]; null when none is kept or it does not parse. */
    @JvmStatic
    fun <T> getConfig(key: String, clazz: Class<T>): T? {
        val json = store.getString(key, null) ?: return null
        return try { gson.fromJson(json, clazz) } catch (e: Exception) { null }
    }

    /** Asks for newer settings: the remote config service (Firebase's) can't be had here, so the kept ones stay. */
    @JvmStatic
    fun fetch() {}

    /** The settings under the name some callers reach them by. */
    val instance: RemoteConfigCenter get() = this

    /** [getConfigOrDefault] in the form some callers write it. */
    fun <T> getConfig(key: String, clazz: Class<T>, defaultValue: T): T = getConfigOrDefault(key, clazz, defaultValue)

    @JvmStatic
    fun <T> getConfigOrDefault(key: String, clazz: Class<T>, defaultValue: T): T = getConfig(key, clazz) ?: defaultValue
}
