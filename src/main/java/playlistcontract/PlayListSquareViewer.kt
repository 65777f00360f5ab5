package playlistcontract

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * The playlist square: its category rows (with a load-more or no-more row) and the loading, empty
 * and error states. The presenter tells it under its own names too, which hand on.
 */
interface PlayListSquareViewer : MvpView {
    fun showLoading(isShow: Boolean)
    fun showApiError()
    fun showNetworkError()
    fun showEmpty()
    fun showData(data: List<Any>, hasMore: Boolean)
    fun showLoadMoreEnd(hasMore: String?)

    fun showList(list: List<Any>, refresh: Boolean) = showData(list, refresh)
    fun showLoadFail() = showApiError()

    /** A next page failed to load: the message shows in the list's load-more row. */
    fun showToast(message: String) = showLoadMoreEnd(message)
}
