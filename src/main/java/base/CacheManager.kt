package base

import android.util.LruCache

/**
 * The app's in-memory cache of loaded objects, by key; cleared when memory runs low.
 */
class CacheManager private constructor() {
    private val cache = LruCache<String, Any>(MAX_ENTRIES)

    fun put(key: String, value: Any) {
        cache.put(key, value)
    }

    fun get(key: String): Any? = cache.get(key)

    fun remove(key: String) {
        cache.remove(key)
    }

    fun clear() = cache.evictAll()

    companion object {
        private const val MAX_ENTRIES = 256
        private val INSTANCE = CacheManager()

        @JvmStatic
        fun getInstance(): CacheManager = INSTANCE
    }
}
