/*
 * Drives page-by-page loading for a PageView. It tracks the last page number the data source
 * returned and asks for the next one, turns raw items into view items with the transform and the
 * optional handler, and hands the result to PagedLoadCallback. The callback merges the page into
 * the presenter's lists and picks the view state. When the presenter has no data yet, errors
 * replace the page content. Once data exists, they only reach the load-more footer.
 */
package com.lorrenia.quasato.general.base

import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyHandler
import schedulers.RxSchedulers

/**
 * 分页加载数据的通用Presenter
 */
open class PagedDataPresenter<DataModel, View : PageView>(
    dataSource: PageDataSource<DataModel>,
    transform: (DataModel) -> Any?,
    handleViewData: ((List<Any>, Boolean) -> List<Any>)?
) : PagePresenter<DataModel, View>(dataSource, transform, handleViewData) {

    // 最近一次加载到的页码，0 表示还没有加载
    private var currentPage: Int = 0

    /**
     * A first-page load resets the counter so the request asks for page 1. It shows the loading
     * state only when nothing is displayed, so a refresh over existing items keeps them on screen.
     */
    override fun loadData(isFirstPage: Boolean, vararg args: Any) {
        if (isFirstPage) {
            currentPage = 0
            if (isDataEmpty()) {
                (getMvpView() as PageView?)?.showLoading()
            }
        }
        // After page 3 has loaded, currentPage is 3 and a next-page call requests page 4.
        addDisposable(getDataSource().loadPage(isFirstPage, currentPage + 1)
            .map { t ->
                currentPage = t.page
                // Raw items are appended to the source list. Items the transform maps to null are
                // dropped, and the handler, when present, sees the mapped list with the first-page
                // flag. A null item list becomes an empty list, still passed through the handler.
                val newItems = t.items?.also { getSourceItems().addAll(it) }?.mapNotNull(getTransform())?.let {
                    if (getViewDataHandler() != null) applyHandler(it, getViewDataHandler(), isFirstPage) else it
                } ?: if (getViewDataHandler() == null) arrayListOf<Any>() else applyHandler(arrayListOf<Any>(), getViewDataHandler(), isFirstPage)
                // hasMore is true only when this page produced at least one view item, so a page
                // that maps to nothing ends paging.
                return@map Pair(newItems, newItems.isNotEmpty())
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(PagedLoadCallback(isFirstPage, this))
            .getDisposable()
        )
    }

    class PagedLoadCallback<DataModel, View : PageView>(
        private val isFirstPage: Boolean,
        private val presenter: PagedDataPresenter<DataModel, View>)
        : ResponseCallback<Pair<List<Any>, Boolean>>() {
        /**
         * The server's message is shown only on an empty page; with data present, a generic
         * unknown-error tip is sent instead.
         */
        override fun onApiError(code: Int, message: String) {
            if (presenter.isDataEmpty()) {
                // 没有数据时在页面上展示错误
                (presenter.getMvpView() as PageView?)?.showError(message)
            } else {
                // 已有数据时只提示加载失败
                (presenter.getMvpView() as PageView?)?.onLoadMoreError(ResourceUtils.getString(R.string.tip_unknown_error))
            }
        }

        /**
         * In BasePageFragment this stops the refresh spinner and resets the load-more state.
         */
        override fun onFinish() {
            (presenter.getMvpView() as PageView?)?.onLoadFinish()
        }

        /**
         * An empty page gets the full network warning; otherwise the footer gets the network error
         * text.
         */
        override fun onNetError(tr: Throwable) {
            if (presenter.isDataEmpty()) {
                // 没有数据时在页面上展示网络错误
                (presenter.getMvpView() as PageView?)?.showNetworkError()
            } else {
                // 已有数据时只提示加载失败
                (presenter.getMvpView() as PageView?)?.onLoadMoreError(ResourceUtils.getString(R.string.network_error))
            }
        }

        /**
         * On a first-page result while data exists, both lists are cleared before the new view
         * items are appended, so a refresh replaces the shown list instead of extending it.
         */
        override fun onSuccess(result: Pair<List<Any>, Boolean>) {
            if (isFirstPage && !presenter.isDataEmpty()) {
                presenter.getViewItems().clear()
                presenter.getSourceItems().clear()
            }
            presenter.getViewItems().addAll(result.first)
            if (result.second) {
                (presenter.getMvpView() as PageView?)?.onNewItems(result.first)
            }
            // Emptiness is checked after appending, so an empty first page shows the empty state.
            // Otherwise the whole accumulated list is sent with hasMore.
            if (presenter.isDataEmpty()) {
                (presenter.getMvpView() as PageView?)?.showEmpty()
            } else {
                (presenter.getMvpView() as PageView?)?.showData(presenter.getViewItems(), result.second)
            }
        }
    }
}
