/*
 * Sends show and click events for recommended rooms on the feed detail page through
 * AnalyticsTracker. Both calls share one page name, item name rule and parameter map.
 */
package livelog

import analytics.AnalyticsTracker

/** Logs a recommended live or party room shown or tapped on a recording's detail page. */
object LivePartyLogger {
    private const val PAGE = "feeddetailspage"

    fun logShow(smId: String?, tweetType: String?, source: String?, rInfo: String?, type: Int?, roomId: String?) {
        AnalyticsTracker.getInstance().logShow(PAGE, itemName(type), source, params(smId, tweetType, rInfo, roomId))
    }

    fun logClick(smId: String?, tweetType: String?, source: String?, rInfo: String?, type: Int?, roomId: String?) {
        AnalyticsTracker.getInstance().logClick(PAGE, itemName(type), source, params(smId, tweetType, rInfo, roomId))
    }

    /**
     * Type 0 logs as ktv_recommend. Any other value, null included, logs as live_recommend.
     */
    private fun itemName(type: Int?) = if (type == 0) "ktv_recommend" else "live_recommend"

    /**
     * Keys are always present, and a null argument stays null under its key.
     */
    private fun params(smId: String?, tweetType: String?, rInfo: String?, roomId: String?) =
        mapOf("sm_id" to smId, "sm_type" to tweetType, "r_info" to rInfo, "room_id" to roomId)
}
