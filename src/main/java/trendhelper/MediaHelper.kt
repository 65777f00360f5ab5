/*
 * Routes the popular page's music card events for any model type M. Shows, taps, shares and stat
 * events are logged through FeedCardHelper after withLabel, and taps open the post or its share
 * panel. It also holds the play-error listener that the page hands it.
 */
package trendhelper

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import app.trend.adapter.TrendTweetMusicAdapter2
import com.lorrenia.quasato.trend.base.TrendBaseFragment
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel

/** The popular page's music cards (audio or video recordings): logs, the post's page and its share panel. */
class MediaHelper<M : TrendTweetMusicViewModel>(
    tabKey: String?,
    tabName: String?,
    pageName: String?,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?
) : FeedCardHelper(tabKey, tabName, pageName, apiClient, fragmentManager), TrendTweetMusicAdapter2.Interaction<M> {

    /** Told of each recording the player could not play, so the page hands it the next ones. */
    var playErrorListener: TrendBaseFragment.PlayErrorListener? = null
        private set

    /**
     * Java-style setter for the property whose own setter is private; passing null clears it.
     */
    fun setPlayErrorListener(listener: TrendBaseFragment.PlayErrorListener?) {
        playErrorListener = listener
    }

    override fun onFirstExposure(params: Map<String, Any?>) = logShown("music_card_first", withLabel(params))

    override fun onExposure(params: Map<String, Any?>) = logShown("music_card", withLabel(params))

    override fun onItemClick(ctx: Context, position: Int, model: M, index: Int) {
        log("music_card", withLabel(mapOf("position" to position, "index" to index)))
        open(ctx, model, false)
    }

    override fun onShare(ctx: Context, model: M) {
        // Only the tweet id is logged, and the share panel opens after the log call.
        log("share", withLabel(mapOf("tweet_id" to model.tweetId)))
        openSharePanel(model)
    }

    override fun onActionClick(ctx: Context, positionList: Int, model: M, index: Int) {
        // The action tap logs under "comment" and opens the post with the flag true, where a plain
        // card tap passes false.
        log("comment", withLabel(mapOf("position" to positionList, "index" to index)))
        open(ctx, model, true)
    }

    override fun onStatEvent(params: Map<String, Any?>) = log("music_card_stat", withLabel(params))
}
