package messageutil

/** The notification lists' cache keys under the package these importers name. */
typealias MessageCacheKeys = messagecache.MessageCacheKeys
