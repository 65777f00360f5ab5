package cache

/** The live drawer's cache under the name the drawer dialogs import. */
typealias LiveDrawerCache = com.lorrenia.livelib.data.LiveDrawerCache
