package analytics

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** A party room's event log: the event with the room's id. */
object FragmentFactory {
    @JvmStatic
    fun logEvent(event: String, roomId: Long) {
        AnalyticsTracker2.logEvent(event, mapOf("room_id" to roomId))
    }
}
