package com.lorrenia.quasato.core.toolkit

import java.util.concurrent.ConcurrentHashMap

/** Objects handed from one page to another in memory, by key (too large or not parcelable for a bundle). */
object ObjectCache {
    private val objects = ConcurrentHashMap<String, Any>()

    /** A null value removes the key. */
    @JvmStatic
    fun put(key: String, value: Any?) {
        if (value == null) objects.remove(key) else objects[key] = value
    }

    @JvmStatic
    fun get(key: String): Any? = objects[key]
}
