package com.lorrenia.livelib.rank

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * What a rank page (BaseLiveRankFragment) shows as its presenter loads. The presenter (LiveRankPresenter)
 * calls the same steps under its own names, which hand on to the page's.
 */
interface LiveRankView : MvpView {
    fun onEmpty()
    fun onNetworkError()
    fun onRequestError(errCode: Int, errMsg: String)
    fun onLoadFinished()
    fun onLoadMoreEnabled(b: Boolean)
    fun onDataLoaded(dataList: List<Any>)
    fun onListEnd()

    fun showError(code: Int, message: String) = onRequestError(code, message)
    fun showNetworkError() = onNetworkError()
    /** A page's load started: the page shows its loading itself before it asks. */
    fun showLoading() {}
    fun setLoadMoreEnabled(enabled: Boolean) = onLoadMoreEnabled(enabled)
    fun showEmptyState() = onEmpty()
    fun showRankList(items: List<Any>) {
        onDataLoaded(items)
        onLoadFinished()
    }
    fun hideLoadMore() = onLoadFinished()
}
