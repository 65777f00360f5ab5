package tracking

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** The room's readiness, as an analytics event: the multi-seat room's page marks it when the room is joined. */
object ModuleTracker {
    @JvmStatic
    fun markRoomReady() = AnalyticsTracker.track("room_ready")
}
