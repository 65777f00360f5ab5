/*
 * Routes the popular page's image card events. Each one is logged through FeedCardHelper, with its
 * values passed through withLabel first. Taps open the post through the inherited open call. A
 * card tap and a detail tap reach the same open call and differ only in its last flag.
 */
package trendhelper

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import app.trend.adapter.BaseTrendAdapter
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel

/** The popular page's picture cards: logs and the post's page. */
class ImageHelper(
    tabKey: String?,
    tabName: String?,
    pageName: String?,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?
) : FeedCardHelper(tabKey, tabName, pageName, apiClient, fragmentManager), BaseTrendAdapter.TweetInteraction<TrendTweetImageViewModel> {

    override fun onItemClick(context: Context, position: Int, model: TrendTweetImageViewModel, index: Int) {
        // Position and index are the only values logged for a card tap.
        log("image_card", withLabel(mapOf("position" to position, "index" to index)))
        open(context, model, false)
    }

    override fun onShow(params: Map<String, Any?>) = logShown("image_card", withLabel(params))

    override fun onDetailClick(context: Context, model: TrendTweetImageViewModel) = open(context, model, true)

    override fun onExpose(params: Map<String, Any?>) = logShown("image_card_expose", withLabel(params))

    override fun onActionClick(params: Map<String, Any?>) = log("image_card_action", withLabel(params))
}
