/*
 * Gives a stagger page's image or video cards their logging and navigation. The card name given at
 * construction names both their show and their click logs, for example "image_card" from
 * TrendImagePresenter or "video_card" from TrendRecordingPresenter. A card tap opens its post
 * through the inherited openPost.
 */
package trendpresenter

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.stagger.component.BaseTweetStaggerAdapter

/** A stagger page's post cards of type [M] (image or video): their shows and taps are logged under [card], and a card opens its post. */
open class TrendTweetCardPresenter<M : TrendBaseTweetViewModel>(
    tabKey: String,
    tabName: String,
    pageName: String,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?,
    refreshRunnable: Runnable,
    private val card: String
) : TrendCardPresenter(tabKey, tabName, pageName, apiClient, fragmentManager, refreshRunnable),
    BaseTweetStaggerAdapter.TweetInteractionListener<M> {

    override fun onItemExposed(params: MutableMap<String, Any?>) = logShown(card, params)

    override fun onItemTracked(params: MutableMap<String, Any?>) = log(card, params)

    /**
     * The user id is appended last, replacing any "user_id" already in params.
     */
    override fun onAvatarClicked(params: Map<String, Any?>, userID: String?) = log("avatar", params + ("user_id" to userID))

    override fun onReplyClicked(params: Map<String, Any?>, userID: String?) = log("reply", params + ("user_id" to userID))

    /**
     * Position, index and view are not used, and the post opens with the flag false.
     */
    override fun onCardClicked(context: Context, position: Int, model: M, index: Int, view: View) = openPost(context, model, false)
}
