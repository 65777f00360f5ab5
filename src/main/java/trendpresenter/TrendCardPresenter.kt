package trendpresenter

import androidx.fragment.app.FragmentManager
import app.api.ApiClient
import com.lorrenia.quasato.trend.base.TrendBaseFragment
import interaction.TweetInteraction

/**
 * What a stagger (two-column) trend page hands its cards: the tab's key and name and the page's
 * name for their logs (the tab's name stands as the source), the tag of the list the player plays,
 * the page's play-error listener, and [refreshRunnable], which asks the page to load again.
 */
open class TrendCardPresenter(
    val tabKey: String,
    val tabName: String,
    pageName: String,
    apiClient: ApiClient,
    fragmentManager: FragmentManager?,
    val refreshRunnable: Runnable
) : TweetInteraction(pageName, tabName, tabKey, apiClient, fragmentManager) {
    var pageTag: String? = null
        private set
    var playErrorListener: TrendBaseFragment.PlayErrorListener? = null
        private set

    fun setPageTag(tag: String?) {
        pageTag = tag
    }

    fun setPlayErrorListener(listener: TrendBaseFragment.PlayErrorListener?) {
        playErrorListener = listener
    }
}
