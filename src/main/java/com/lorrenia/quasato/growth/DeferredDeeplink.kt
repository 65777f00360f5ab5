package com.lorrenia.quasato.growth

/**
 * A deep link that arrived before the main screen could open it (from an install attribution or a
 * link opened while the app started). The main screen routes it once and clears it.
 */
object DeferredDeeplink {
    @Volatile
    private var link: String? = null

    @JvmStatic
    fun get(): String? = link

    @JvmStatic
    fun set(value: String?) {
        link = value
    }
}
