package trendpresenter

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import com.lorrenia.quasato.trend.bean.TrendTweetImageViewModel
import com.lorrenia.quasato.trend.stagger.component.BaseTweetStaggerAdapter

/** A stagger page's image post cards: their shows and taps are logged, and a card opens its post. */
class TrendImagePresenter(
    tabKey: String,
    tabName: String,
    pageName: String,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?,
    refreshRunnable: Runnable
) : TrendCardPresenter(tabKey, tabName, pageName, apiClient, fragmentManager, refreshRunnable),
    BaseTweetStaggerAdapter.TweetInteractionListener<TrendTweetImageViewModel> {

    override fun onItemExposed(params: MutableMap<String, Any?>) = logShown("image_card", params)

    override fun onItemTracked(params: MutableMap<String, Any?>) = log("image_card", params)

    override fun onAvatarClicked(params: Map<String, Any?>, userID: String?) = log("avatar", params + ("user_id" to userID))

    override fun onReplyClicked(params: Map<String, Any?>, userID: String?) = log("reply", params + ("user_id" to userID))

    override fun onCardClicked(context: Context, position: Int, model: TrendTweetImageViewModel, index: Int, view: View) = openPost(context, model, false)
}
