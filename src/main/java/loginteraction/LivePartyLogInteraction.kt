package loginteraction

import analytics.AnalyticsTracker
import app.trend.adapter.TrendLiveRecommendAdapter

/**
 * Logs the live and party rooms recommended on a page: the row's show, and each room's show and
 * click with its type (0 party, 1 live), id, index and recommendation info, and the id of the page's
 * content (a song's, when given).
 */
class LivePartyLogInteraction @JvmOverloads constructor(
    private val page: String,
    private val source: String?,
    private val contentId: String? = null,
) : TrendLiveRecommendAdapter.LiveInteraction {
    override fun logContainerShown(containerType: String?, id: String?) {
        AnalyticsTracker.getInstance().logShow(page, "live_party_recommend", source, mapOf("type" to containerType, "id" to id))
    }

    override fun logItemClicked(type: Int?, roomId: Long?, index: Int, rInfo: String?) {
        AnalyticsTracker.getInstance().logClick(page, itemName(type), source, itemParams(roomId, index, rInfo))
    }

    override fun logItemShow(type: Int?, roomId: Long?, index: Int, rInfo: String?) {
        AnalyticsTracker.getInstance().logShow(page, itemName(type), source, itemParams(roomId, index, rInfo))
    }

    private fun itemName(type: Int?) = if (type == 0) "ktv_recommend" else "live_recommend"

    private fun itemParams(roomId: Long?, index: Int, rInfo: String?) =
        mapOf("room_id" to roomId, "index" to index, "r_info" to rInfo, "content_id" to contentId)
}
