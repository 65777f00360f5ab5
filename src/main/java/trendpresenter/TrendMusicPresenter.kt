/*
 * Gives a stagger page's music cards their logging and navigation on top of TrendCardPresenter.
 * Shows go through logShown and clicks through log, and both tap callbacks reach openPost with its
 * flag false. All three are inherited from TweetInteraction.
 */
package trendpresenter

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.stagger.component.AbstractTrendMusicAdapter

/** A stagger page's music cards of type [M]: their shows and taps are logged, and a card opens its post. */
class TrendMusicPresenter<M : TrendTweetMusicViewModel>(
    tabKey: String,
    tabName: String,
    pageName: String,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?,
    refreshRunnable: Runnable
) : TrendCardPresenter(tabKey, tabName, pageName, apiClient, fragmentManager, refreshRunnable),
    AbstractTrendMusicAdapter.TrendInteraction<M> {

    /**
     * The first show and later exposures are both logged as shows, under two different names.
     */
    override fun logFirstShow(params: Map<String, Any?>) = logShown("music_card", params)

    override fun logExpose(params: Map<String, Any?>) = logShown("music_card_expose", params)

    override fun logClick(params: Map<String, Any?>) = log("music_card", params)

    override fun onItemClick(context: Context, positionList: Int, model: M, position: Int, view: View) = openPost(context, model, false)

    override fun onActionClick(context: Context, position: Int, model: M) = openPost(context, model, false)

    /**
     * The user id is added last and replaces any "user_id" already in the map; a null id is logged
     * as null.
     */
    override fun onShareLog(map: Map<String, Any?>, userId: String?) = log("share", map + ("user_id" to userId))

    override fun onAvatarClick(map: Map<String, Any?>, userId: String?) = log("avatar", map + ("user_id" to userId))
}
