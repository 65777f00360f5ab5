// Stand-in for Tencent's MMKV key-value store: its native library is built for Android devices and
// can't load on the JVM that hosts the app here. Each store id is kept in a SharedPreferences file
// of its own; like MMKV, a store can't be opened before initialize.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

class MMKV private constructor(private val prefs: SharedPreferences) : SharedPreferences by prefs, SharedPreferences.Editor {

    /** Like MMKV, the store is its own editor: each put is written at once. */
    override fun edit(): SharedPreferences.Editor = this
    override fun putString(key: String?, value: String?): SharedPreferences.Editor = also { prefs.edit().putString(key, value).commit() }
    override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor =
        also { prefs.edit().putStringSet(key, values).commit() }
    override fun putInt(key: String?, value: Int): SharedPreferences.Editor = also { prefs.edit().putInt(key, value).commit() }
    override fun putLong(key: String?, value: Long): SharedPreferences.Editor = also { prefs.edit().putLong(key, value).commit() }
    override fun putFloat(key: String?, value: Float): SharedPreferences.Editor = also { prefs.edit().putFloat(key, value).commit() }
    override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor = also { prefs.edit().putBoolean(key, value).commit() }
    override fun remove(key: String?): SharedPreferences.Editor = also { prefs.edit().remove(key).commit() }
    override fun clear(): SharedPreferences.Editor = also { prefs.edit().clear().commit() }
    override fun commit(): Boolean = true
    override fun apply() {}


    /** Loads MMKV's native library by name (the app hands in SoLoader's loader). */
    fun interface LibLoader {
        fun loadLibrary(libName: String)
    }

    fun decodeInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()

    fun decodeString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue

    fun decodeLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun decodeFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)

    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()

    fun encode(key: String, value: Long): Boolean = prefs.edit().putLong(key, value).commit()

    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    fun encode(key: String, value: Float): Boolean = prefs.edit().putFloat(key, value).commit()

    /** Keeps the parcelable's marshalled bytes (Base64); null removes the key. */
    fun encode(key: String, value: Parcelable?): Boolean {
        if (value == null) return prefs.edit().remove(key).commit()
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            return prefs.edit().putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).commit()
        } finally {
            parcel.recycle()
        }
    }

    /** Rebuilds a parcelable kept by encode through the class's CREATOR; null when absent. */
    fun <T : Parcelable?> decodeParcelable(key: String, clazz: Class<T>): T? {
        val text = prefs.getString(key, null) ?: return null
        val bytes = Base64.decode(text, Base64.NO_WRAP)
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            val creator = clazz.getField("CREATOR").get(null) as Parcelable.Creator<T>
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    fun removeValueForKey(key: String) {
        prefs.edit().remove(key).commit()
    }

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
