package searchsession

/** The current search's time, which the search events send with the words as their search key. */
object SearchSessionUtils {
    private var searchTime = 0L

    @JvmStatic
    fun setSearchTime(time: Long) {
        searchTime = time
    }

    @JvmStatic
    fun getSearchTime(): Long = searchTime

    /** The id of the search under way (SearchSession's). */
    @JvmStatic
    fun getSessionId(): Long = SearchSession.sessionId
}
