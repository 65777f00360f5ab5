package tracking

/** The app's event tracker (analytics.AnalyticsTracker) as the song results ask for it. */
object LogTracker {
    @JvmStatic
    fun getInstance(): analytics.AnalyticsTracker = analytics.AnalyticsTracker.INSTANCE
}
