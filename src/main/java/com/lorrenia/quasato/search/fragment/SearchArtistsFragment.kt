package com.lorrenia.quasato.search.fragment

import com.lorrenia.quasato.general.bean.SearchArtist
import com.lorrenia.quasato.search.SearchListener
import searchresult.SearchResultPresenter

/** The artists found for the keyword (or those recommended when none matched); a tap opens the artist. */
class SearchArtistsFragment : SearchResultTabFragment<List<@JvmSuppressWildcards SearchArtist>>() {

    fun setPresenter(presenter: SearchResultPresenter?) {
        resultPresenter = presenter
    }

    /** [setPresenter] under the name the search's result pager calls. */
    fun setResultCallback(callback: SearchResultPresenter?) = setPresenter(callback)

    override fun rowsOf(result: List<SearchArtist>): List<Any> = result

    override fun labelOf(item: Any): String? = (item as SearchArtist).let { it.stageName ?: it.name }

    override fun onItemClick(listener: SearchListener, item: Any) = listener.onArtistClick(item as SearchArtist)

    companion object {
        @JvmStatic
        fun newInstance(keyword: String?, op: Int, defaultTab: Int, searchSource: String?): SearchArtistsFragment =
            SearchArtistsFragment().apply { arguments = arguments(keyword, op, searchSource).apply { putInt("default_tab", defaultTab) } }
    }
}
