package rxutil

/** The app's object store (cache.CacheManager) under the name the capture presenter imports. */
typealias RxCacheManager = cache.CacheManager
