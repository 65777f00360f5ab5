package com.lorrenia.quasato.util

import base.CacheManager

/** Lets go of what the app keeps in memory only to be quicker, when memory runs low. */
object CacheCleaner {
    @JvmStatic
    fun clear() {
        CacheManager.getInstance().clear()
    }

    @JvmStatic
    fun trim() = clear()
}
