package reporter

import analytics.AnalyticsTracker

/**
 * Where a pick that leads to singing or to a profile came from: the page, its source and the
 * item's place in the list (-1: none). The last one is kept for the screens that open next, and
 * each is logged as a "source" event.
 */
object SearchReporter {

    var lastPage: String? = null
        private set
    var lastSource: String? = null
        private set
    var lastIndex: Int = -1
        private set

    @JvmStatic
    fun record(page: String?, source: String?, index: Int) {
        lastPage = page
        lastSource = source
        lastIndex = index
        AnalyticsTracker.getInstance().logEvent(page, "source", source, mapOf("index" to index))
    }

    @JvmStatic
    fun reportSource(page: String?, source: String?, index: Int) = record(page, source, index)

    @JvmStatic
    fun logSingClick(page: String?, source: String?, index: Int) = record(page, source, index)

    @JvmStatic
    fun report(page: String?, source: String?, index: Int) = record(page, source, index)

    @JvmStatic
    fun reportItemClick(page: String?, source: String?, index: Int) = record(page, source, index)
}
