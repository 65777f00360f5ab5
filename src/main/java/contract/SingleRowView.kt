package contract

import com.lorrenia.quasato.core.mvp.MvpView

/** A one-column list of rooms (PartySingleRowFragment) as its [SingleRowPresenter] drives it. Written from the page's overrides. */
interface SingleRowView : MvpView {
    fun showLoading()
    fun showData(records: List<Any>, isPullUp: Boolean)
    fun showEmpty()
    fun showApiError()
    fun showNetworkError()
    fun onLoadFinished(hasRecords: Boolean)
}
