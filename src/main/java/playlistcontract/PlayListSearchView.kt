package playlistcontract

import com.lorrenia.quasato.core.mvp.MvpView

/** The playlist's recording search page, as its presenter drives it. */
interface PlayListSearchView : MvpView {

    fun showEmptyState()

    fun showError(error: String)

    fun setLoading(loading: Boolean)

    fun showNetworkError()

    /** The rows found, each a [com.lorrenia.quasato.playlist.component.PlayListSearchSMComponent.SearchModel]. */
    fun showRecordings(data: List<Any>)
}
