package app.prefs

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept under [key] in an MMKV store that the subclass gives (mmkv() or provideMmkv());
 * the type of [defValue] says how it is stored. Without a store it reads [defValue] and writes
 * nothing.
 */
abstract class BasePreference<T>(private val key: String, private val defValue: T) : ReadWriteProperty<Any?, T> {

    open fun provideMmkv(): MMKV? = null

    open fun mmkv(): MMKV? = provideMmkv()

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val store = mmkv() ?: return defValue
        return when (defValue) {
            is String -> store.decodeString(key, defValue)
            is Int -> store.decodeInt(key, defValue)
            is Long -> store.decodeLong(key, defValue)
            is Boolean -> store.decodeBool(key, defValue)
            is Float -> store.decodeFloat(key, defValue)
            else -> throw IllegalArgumentException("unsupported preference type for $key")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val store = mmkv() ?: return
        when (value) {
            is String -> store.encode(key, value)
            is Int -> store.encode(key, value)
            is Long -> store.encode(key, value)
            is Boolean -> store.encode(key, value)
            is Float -> store.encode(key, value)
            null -> store.removeValueForKey(key)
            else -> throw IllegalArgumentException("unsupported preference type for $key")
        }
    }
}
