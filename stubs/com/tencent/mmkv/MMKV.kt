// Stand-in for Tencent's MMKV key-value store: its native library is built for Android devices and
// can't load on the JVM that hosts the app here. Each store id is kept in a SharedPreferences file
// of its own; like MMKV, a store can't be opened before initialize.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    /** Loads MMKV's native library by name (the app hands in SoLoader's loader). */
    fun interface LibLoader {
        fun loadLibrary(libName: String)
    }

    fun decodeInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    /** Copies every entry of the given preferences into this store; returns how many. */
    fun importFromSharedPreferences(preferences: SharedPreferences): Int {
        val entries = preferences.all
        val editor = prefs.edit()
        for ((key, value) in entries) {
            when (value) {
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is String -> editor.putString(key, value)
                is Set<*> -> editor.putStringSet(key, value.filterIsInstance<String>().toSet())
            }
        }
        editor.commit()
        return entries.size
    }

    companion object {
        private var context: Context? = null

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext ?: context
            return this.context!!.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun initialize(context: Context, loader: LibLoader?): String = initialize(context)

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV? {
            val c = context ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return MMKV(c.getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE))
        }
    }
}
