package com.lorrenia.quasato.search.fragment

import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.search.SearchListener
import searchresult.SearchResultPresenter

/** The people found for the keyword; a tap opens the user. The header, footer and no-result rows the presenter adds are not listed. */
class SearchPeopleFragment : SearchResultTabFragment<List<@JvmSuppressWildcards SearchUser>>() {

    fun setPresenter(presenter: SearchResultPresenter?) {
        resultPresenter = presenter
    }

    override fun rowsOf(result: List<SearchUser>): List<Any> =
        result.filter { it !== SearchUser.HEADER && it !== SearchUser.FOOTER && it !== SearchUser.EMPTY }

    override fun labelOf(item: Any): String? = (item as SearchUser).let { it.stageName ?: it.name }

    override fun onItemClick(listener: SearchListener, item: Any) = listener.onUserClick(item as SearchUser)

    companion object {
        @JvmStatic
        fun newInstance(keyword: String?, op: Int, defaultTab: Int, searchSource: String?): SearchPeopleFragment =
            SearchPeopleFragment().apply { arguments = arguments(keyword, op, searchSource).apply { putInt("default_tab", defaultTab) } }

        @JvmStatic
        fun newInstance(keyword: String?, op: Int, searchSource: String?): SearchPeopleFragment =
            SearchPeopleFragment().apply { arguments = arguments(keyword, op, searchSource) }
    }
}
