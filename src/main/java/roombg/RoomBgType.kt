package roombg

import analytics.AnalyticsTracker

/** Reports the source of a song sung from a list (the sing guide's library search) with the song's r_info. */
object RoomBgType {
    @JvmStatic
    fun report(source: String, rInfo: String) {
        AnalyticsTracker.getInstance().logEvent("sing", "sing_source", source, mapOf("r_info" to rInfo))
    }
}
