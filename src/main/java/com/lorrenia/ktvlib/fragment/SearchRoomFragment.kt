/*
 * Fills a search result tab with rooms. The base fragment asks it for a result's rows, each row's
 * label and what a tap does; here a tap opens the room through the search listener. newInstance
 * passes the keyword, a type of 0 and the search source to the base's arguments.
 */
package com.lorrenia.ktvlib.fragment

import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.fragment.SearchResultTabFragment
import com.lorrenia.quasato.shared.models.search.SearchRoomBean
import searchresult.SearchResultPresenter

/** The party rooms found for the keyword; a tap opens the room. */
class SearchRoomFragment : SearchResultTabFragment<List<@JvmSuppressWildcards SearchRoomBean>>() {

    fun setPresenter(presenter: SearchResultPresenter?) {
        resultPresenter = presenter
    }

    /**
     * The room list serves as its own rows, unchanged.
     */
    override fun rowsOf(result: List<SearchRoomBean>): List<Any> = result

    /**
     * The cast expects the rows that rowsOf returned; any other item type would throw.
     */
    override fun labelOf(item: Any): String? = (item as SearchRoomBean).roomName

    override fun onItemClick(listener: SearchListener, item: Any) = listener.onRoomClick(item as SearchRoomBean)

    companion object {
        @JvmStatic
        fun newInstance(keyword: String?, searchSource: String?): SearchRoomFragment =
            SearchRoomFragment().apply { arguments = arguments(keyword, 0, searchSource) }
    }
}
