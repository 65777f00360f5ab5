/*
 * Implements KVStore over one named MMKV instance from MMKVHelper, with each getter and putter
 * forwarding to the matching decode or encode call. The instance is opened lazily, so constructing
 * this class touches no storage until the first read, write, removal or close. Put methods return
 * MMKV's encode result unchanged, and getters return the supplied default when the key holds no
 * value.
 */
package com.lorrenia.quasato.core.store.mmkv

import android.os.Parcelable
import kvhelper.MMKVHelper
import kvstore.KVStore

class MMKVStoreImpl(private val name: String) : KVStore {

    /**
     * SYNCHRONIZED makes concurrent first callers share a single MMKVHelper.getMMKV(name) result
     * rather than each opening one.
     */
    private val store by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MMKVHelper.getMMKV(name)
    }

    private fun checkValueSize(key: String, threshold: Long = 30L * 1024L) {

    }

    override fun getInt(key: String, defValue: Int): Int = store.decodeInt(key, defValue)
    override fun getBoolean(key: String, defValue: Boolean): Boolean = store.decodeBool(key, defValue)
    override fun getString(key: String, defValue: String?): String? = store.decodeString(key, defValue)
    override fun getFloat(key: String, defValue: Float): Float = store.decodeFloat(key, defValue)
    override fun getLong(key: String, defValue: Long): Long = store.decodeLong(key, defValue)
    override fun getDouble(key: String, defValue: Double): Double = store.decodeDouble(key, defValue)

    override fun removeKeys(keys: Array<String>) {
        store.removeValuesForKeys(keys)
    }

    /**
     * clazz tells MMKV which Parcelable type to rebuild from the stored bytes.
     */
    override fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T? = store.decodeParcelable(key, clazz)

    override fun putInt(key: String, value: Int): Boolean = store.encode(key, value)
    override fun putString(key: String, value: String?): Boolean {
        val r = store.encode(key, value)
        checkValueSize(key)
        return r
    }

    override fun putBoolean(key: String, value: Boolean): Boolean = store.encode(key, value)
    override fun putFloat(key: String, value: Float): Boolean = store.encode(key, value)
    override fun putLong(key: String, value: Long): Boolean = store.encode(key, value)
    override fun putDouble(key: String, value: Double): Boolean = store.encode(key, value)

    override fun putParcelable(key: String, value: Parcelable?): Boolean {
        val r = store.encode(key, value)
        checkValueSize(key)
        return r
    }

    override fun contains(key: String): Boolean = store.contains(key)
    override fun remove(key: String) = store.removeValueForKey(key)
    override fun allKeys(): Array<String>? = store.allKeys()
    /**
     * The lazy value is never reset, so any call after close reaches the same closed instance.
     */
    override fun close() = store.close()
    class KVStoreOversizeException : Exception()
}
