package analytics

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** A party room's click logs: the room's own fields, to which each log adds its own. */
object RoomAnalyticsHelper {
    @JvmStatic
    fun buildRoomParams(roomId: Long): AnalyticsTracker2.EventBuilder = AnalyticsTracker2.EventBuilder().put("room_id", roomId)
}
