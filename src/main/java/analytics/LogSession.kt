package analytics

/**
 * The analytics session of the screen in front: when a sheet or page closes, its pending events
 * are written out (flush, also called finish and end).
 */
object LogSession {
    @JvmStatic
    fun flush() = AnalyticsTracker.getInstance().flush()

    @JvmStatic
    fun finish() = flush()

    @JvmStatic
    fun end() = flush()

    /** A result row was tapped (the search tabs): its events are written out. */
    @JvmStatic
    fun commit() = flush()

    @JvmStatic
    fun recordClick() = flush()

    /** A song starts on the singing screen, which leaves the page: its events are written out. */
    @JvmStatic
    fun markPlayStart() = flush()
}
