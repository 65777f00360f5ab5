/*
 * Topic tab built on SearchResultTabFragment: this file only supplies the tab's rows, each row's
 * text and what a tap does.
 */
package com.lorrenia.quasato.search.fragment

import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.search.SearchListener
import searchresult.SearchResultPresenter

/** The topics found for the keyword; a tap opens the topic's page (its action url). */
class SearchTopicFragment : SearchResultTabFragment<List<@JvmSuppressWildcards TopicModel>>() {

    fun setPresenter(presenter: SearchResultPresenter?) {
        resultPresenter = presenter
    }

    /**
     * Drops the TopicModel.EMPTY marker by identity, so a result that holds only the marker gives
     * no rows.
     */
    override fun rowsOf(result: List<TopicModel>): List<Any> = result.filter { it !== TopicModel.EMPTY }

    override fun labelOf(item: Any): String? = (item as TopicModel).name

    override fun onItemClick(listener: SearchListener, item: Any) {
        // A topic without an action url does nothing when tapped, and neither does a fragment that
        // has no context.
        val url = (item as TopicModel).actionUrl ?: return
        context?.let { DeeplinkRouter.open(it, url) }
    }

    companion object {
        @JvmStatic
        fun newInstance(keyword: String?, op: Int, searchSource: String?): SearchTopicFragment =
            SearchTopicFragment().apply { arguments = arguments(keyword, op, searchSource) }
    }
}
