package cache

/** The app's object store under the name the live hall's and the capture page's caches import. */
typealias CacheStore = CacheManager
