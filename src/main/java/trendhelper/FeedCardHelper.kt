package trendhelper

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.share.ui.SMShareDialogFragment
import com.lorrenia.quasato.trend.bean.TrendTabLabel
import interaction.TweetInteraction

/**
 * What the popular page's helpers share: the tab label and page tag the page gives them, which go
 * into every log they write, and the post's share panel.
 */
open class FeedCardHelper(
    tabKey: String?,
    tabName: String?,
    pageName: String?,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?
) : TweetInteraction(pageName, tabName, tabKey, apiClient, fragmentManager) {

    var tabLabel: TrendTabLabel? = null
        private set
    var pageTag: String? = null
        private set

    fun setTabLabel(label: TrendTabLabel?) {
        tabLabel = label
    }

    fun setPageTag(tag: String?) {
        pageTag = tag
    }

    /** The card's own log values with the tab label the page shows. */
    protected fun withLabel(params: Map<String, Any?>): Map<String, Any?> =
        params + mapOf("label_id" to tabLabel?.labelId, "label_type" to tabLabel?.labelType)

    protected fun openSharePanel(model: TrendBaseTweetViewModel) {
        val manager = fragmentManager ?: return
        SMShareDialogFragment.newTweetInstance(model.tweetId ?: return, model.tweetBean, false, false, true, null, null, false)
            .show(manager, "trend_card_share")
    }

    protected fun open(ctx: Context, model: TrendBaseTweetViewModel, toComment: Boolean) = openPost(ctx, model, toComment)
}
