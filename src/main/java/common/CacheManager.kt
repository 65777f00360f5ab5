package common

/** The app's in-memory cache under the name this package's importers use. */
typealias CacheManager = base.CacheManager
