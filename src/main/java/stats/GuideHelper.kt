package stats

import analytics.AnalyticsTracker

/** The grab-mic game's effect reports (no file held it): which effect a user used, in which room and game. */
object GuideHelper {
    @JvmStatic
    fun reportEffect(effect: String, roomId: Long, gameId: String?, byUser: Boolean) {
        AnalyticsTracker.getInstance().logClick("party_room", "grab_mic_effect", null,
            mapOf("effect" to effect, "room_id" to roomId, "game_id" to gameId, "by_user" to byUser))
    }
}
