package searchmvp

import com.lorrenia.quasato.bean.local.SearchSuggestBean
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.SearchArtist
import com.lorrenia.quasato.general.bean.SearchRoomBean
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.search.SearchListener

/**
 * A search page with its keyword history, instant suggestions and results, as its suggestion
 * presenter drives it. The presenter's steps (a search, suggestions cleared, the empty state) are
 * the page's own under the names the presenter calls.
 */
interface SuggestView : MvpView, SearchListener {
    fun showSearchResult(key: String, token: Int)

    fun showSuggestions(list: List<SearchSuggestBean>, key: String)

    fun showHistory()

    fun hideSuggestions()

    fun hideHistory()

    fun clearSearchResult()

    /** The results of [key] replace whatever the page showed. */
    fun navigateToSearch(key: String, token: Int) {
        hideHistory()
        hideSuggestions()
        clearSearchResult()
        showSearchResult(key, token)
    }

    fun clearSuggestions() = hideSuggestions()

    /** Nothing typed: the history, with no suggestions or results. */
    fun showEmptyView() {
        clearSearchResult()
        hideSuggestions()
        showHistory()
    }

    fun showLoading() {}

    fun hideLoading() {}

    fun onUserClicked(det: SearchUser) {}

    fun onSongClicked(det: SearchSong) {}

    fun onArtistClicked(detail: SearchArtist) {}

    fun onArtistShown(detail: SearchArtist) {}

    fun onRoomClicked(room: SearchRoomBean) {}

    fun onKeywordClicked(keyword: String) {}

    fun onTagClicked(tag: String) {}

    fun isSearchDisabled(): Boolean = false

    fun onSongPlayed(song: SearchSong) {}
}
