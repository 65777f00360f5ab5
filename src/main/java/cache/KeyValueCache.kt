package cache

import hashkit.toHashKey

/** The cache key of a request (as the feed pages key their cached answers): the key's MD5, or null when MD5 is not available. */
object KeyValueCache {
    @JvmStatic
    fun load(key: String): String? = key.toHashKey()
}
