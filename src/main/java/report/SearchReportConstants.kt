package report

/**
 * The time of the latest search, which the search logs append to the keyword as the search key
 * ("keyword_time"). The search screens set it when a search is made; the result rows read it under
 * the names they use.
 */
object SearchReportConstants {
    @JvmField
    var lastSearchTime: Long = 0L

    var searchTime: Long
        get() = lastSearchTime
        set(value) { lastSearchTime = value }

    val searchId: Long get() = lastSearchTime
    val id: Long get() = lastSearchTime
    val searchKeySuffix: Long get() = lastSearchTime
    val SEARCH_KEY: Long get() = lastSearchTime
}
