/*
 * Each method fills an AnalyticsTracker2 event builder and reports the event. The show and stay
 * events go through report with the stage keys and both recordings' ids, and the item event
 * carries one recording's id, its feed index and its side.
 */
package supernovalog

import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** The supernova vote cards' analytics: the card shown with its two recordings, each recording shown, the stay. */
object MusicSeekHelper {
    @JvmStatic
    fun trackVoteShow(left: TrendBaseTweetViewModel?, stageKey: String?, subStageKey: String?, right: TrendBaseTweetViewModel?) {
        // The public order (left, stage keys, right) differs from report's, which takes left and
        // right together.
        report("community_supernova_vote_show", stageKey, subStageKey, left, right)
    }

    @JvmStatic
    fun trackVoteItem(model: TrendBaseTweetViewModel?, feedIndex: Int, side: Int) {
        AnalyticsTracker2.buildEvent(
            "community_supernova_vote_item_show",
            AnalyticsTracker2.EventBuilder().putString("sm_id", model?.tweetId).putLong("index", feedIndex.toLong()).putLong("side", side.toLong())
        ).report()
    }

    @JvmStatic
    fun trackVoteStay(left: TrendBaseTweetViewModel?, stageKey: String?, subStageKey: String?, startTime: Long, right: TrendBaseTweetViewModel?) {
        // A startTime of zero or less means no start was recorded, so the duration is 0 rather
        // than the time since the epoch.
        val duration = if (startTime > 0) System.currentTimeMillis() - startTime else 0L
        report("community_supernova_vote_stay", stageKey, subStageKey, left, right, duration)
    }

    private fun report(
        event: String, stageKey: String?, subStageKey: String?,
        left: TrendBaseTweetViewModel?, right: TrendBaseTweetViewModel?, duration: Long? = null
    ) {
        val params = AnalyticsTracker2.EventBuilder()
            .putString("stage_key", stageKey)
            .putString("sub_stage_key", subStageKey)
            .putString("left_sm_id", left?.tweetId)
            .putString("right_sm_id", right?.tweetId)
        // Only the stay event passes a duration; the show event leaves the key out rather than
        // sending 0.
        if (duration != null) params.putLong("duration", duration)
        AnalyticsTracker2.buildEvent(event, params).report()
    }
}
