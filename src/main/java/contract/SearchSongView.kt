package contract

import com.lorrenia.quasato.bean.local.SearchSuggestBean
import com.lorrenia.quasato.core.mvp.MvpView

/** The song search page of the YouTube sync, as its presenter drives it. */
interface SearchSongView : MvpView {
    fun showLoading(isLoading: Boolean)

    fun showContent()

    fun showEmpty()

    fun showError()

    fun showSearchResults(data: List<Any>, lastSearchKey: String)

    fun showSuggestions(suggestList: List<SearchSuggestBean>?, suggestText: String)
}
