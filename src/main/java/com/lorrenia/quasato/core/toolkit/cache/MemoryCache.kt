package com.lorrenia.quasato.core.toolkit.cache

import android.content.Context

/** Values kept in memory for the app's run, by key (the capture pages keep their post's state here). */
class MemoryCache private constructor() {
    private val values = HashMap<String, Any?>()

    fun put(context: Context?, key: String, value: Any?) {
        values[key] = value
    }

    fun get(key: String): Any? = values[key]

    companion object {
        private val cache by lazy { MemoryCache() }

        @JvmStatic
        fun getInstance(): MemoryCache = cache
    }
}
