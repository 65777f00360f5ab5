/*
 * Routes the popular page's video card events. They are logged through FeedCardHelper under names
 * starting with "video_card", each with its values passed through withLabel. Taps open the post
 * through the inherited open call.
 */
package trendhelper

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import app.trend.adapter.BaseTrendAdapter
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel

/** The popular page's video cards: logs and the post's page. */
class MusicHelper(
    tabKey: String?,
    tabName: String?,
    pageName: String?,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?
) : FeedCardHelper(tabKey, tabName, pageName, apiClient, fragmentManager), BaseTrendAdapter.TweetInteraction<TrendTweetVideoViewModel> {

    override fun onItemClick(context: Context, position: Int, model: TrendTweetVideoViewModel, index: Int) {
        // Only position and index go into the log.
        log("video_card", withLabel(mapOf("position" to position, "index" to index)))
        open(context, model, false)
    }

    override fun onShow(params: Map<String, Any?>) = logShown("video_card", withLabel(params))

    /**
     * Unlike a card tap, a detail tap is not logged here, and it opens with the flag true.
     */
    override fun onDetailClick(context: Context, model: TrendTweetVideoViewModel) = open(context, model, true)

    override fun onExpose(params: Map<String, Any?>) = logShown("video_card_expose", withLabel(params))

    override fun onActionClick(params: Map<String, Any?>) = log("video_card_action", withLabel(params))
}
