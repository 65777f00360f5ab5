package tracking

import analytics.AnalyticsTracker

/** Reports an app-level event of a user in a session to the analytics tracker. */
object ReportTracker {
    @JvmStatic
    fun report(userId: String, event: String, sessionId: String) {
        AnalyticsTracker.getInstance().track(event, mapOf("user_id" to userId, "session_id" to sessionId))
    }
}
