package com.lorrenia.quasato.shared.web

/** The web page host's record of how its page loaded, which the page asks for (getPerformance). */
interface JsBridgeLogger {
    fun pageLoadTiming(): PageLoadTiming?

    /** When the page's link was clicked and its load began (ms), how it loaded and whether offline. */
    interface PageLoadTiming {
        fun clickUrlTime(): Long

        fun loadUrlTime(): Long

        fun loadMode(): Int

        fun offlineMode(): Int
    }
}
