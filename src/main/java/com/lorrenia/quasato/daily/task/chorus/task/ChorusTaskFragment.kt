/*
 * Recommendation variant of the chorus task fragment. It uses RecommendSquareManager and a fixed
 * recommend URL that newInstance stores as a tab category in the arguments. It stops and releases
 * players once, on first load.
 */
package com.lorrenia.quasato.daily.task.chorus.task

import androidx.core.os.bundleOf
import com.lorrenia.quasato.daily.task.chorus.BaseChorusTaskFragment
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.subpage.TrendUrls
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory
import recommend.RecommendSquareManager
import taburl.TabUrlFactory

class ChorusTaskFragment : BaseChorusTaskFragment() {

    override fun createConfig(): SquareManager = RecommendSquareManager()

    override fun onFirstLoad() {
        super.onFirstLoad()
        // Runs after the base first-load work, so any players started there are stopped before the
        // user interacts.
        stopAndReleasePlayers()
    }

    companion object {
        private val RECOMMEND_URL = TrendUrls.Config.baseUrl() + "/library/recommend/collab/new-user"

        fun newInstance(key: String): ChorusTaskFragment {
            return ChorusTaskFragment().apply {
                this.arguments = bundleOf("trend_tabs" to TrendDefCategory().apply {
                    this.tabKey = key
                    // Unlike the search page, no query parameters are added to this URL.
                    this.url = TabUrlFactory.createTabUrl(RECOMMEND_URL)
                })
            }
        }
    }
}
