package com.lorrenia.quasato.general.base

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyHandler
import com.lorrenia.common.R
import retrofit2.HttpException
import rx.RxSchedulers

/**
 * Loads a list a page at a time from [dataSource] and drives a [PageView]. Each source item is
 * turned into view items by [transform] (null drops it); [handleViewData], when given, then
 * reworks each page's view items (it is told whether the page is the first). The next page is the
 * one at the callback URL the last page gave; a page without one is the last.
 */
abstract class PagePresenter<DataModel, View : PageView>(
    private val dataSource: PageDataSource<DataModel>,
    private val transform: (DataModel) -> Any?,
    private val handleViewData: ((List<Any>, Boolean) -> List<Any>)? = null
) : BasePresenter<View>() {

    private val sourceItems = mutableListOf<DataModel>()
    private val viewItems = mutableListOf<Any>()
    private var nextUrl: String? = null

    fun getDataSource(): PageDataSource<DataModel> = dataSource

    fun getTransform(): (DataModel) -> Any? = transform

    fun getViewDataHandler(): ((List<Any>, Boolean) -> List<Any>)? = handleViewData

    fun getSourceItems(): MutableList<DataModel> = sourceItems

    fun getViewItems(): MutableList<Any> = viewItems

    fun isDataEmpty(): Boolean = viewItems.isEmpty()

    /** Whether the last page gave a next one. */
    fun hasMore(): Boolean = !nextUrl.isNullOrEmpty()

    /** The class of the items the page lists, where a subclass names one. */
    open fun itemClass(): Class<*>? = null

    override fun getViewClass(): Class<*> = PageView::class.java

    open fun loadData(isFirstPage: Boolean, vararg args: Any) {
        if (!isFirstPage && nextUrl.isNullOrEmpty()) {
            getMvpView()?.onLoadFinish()
            return
        }
        if (isFirstPage && isDataEmpty()) getMvpView()?.showLoading()
        addDisposable(dataSource.loadData(isFirstPage, if (isFirstPage) null else nextUrl, *args)
            .map { page ->
                val items = page.items.orEmpty()
                val views = items.mapNotNull(transform)
                Triple(page, items, applyHandler(views, handleViewData, isFirstPage))
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ (page, items, views) ->
                if (isFirstPage) {
                    sourceItems.clear()
                    viewItems.clear()
                }
                nextUrl = page.callback
                sourceItems.addAll(items)
                viewItems.addAll(views)
                val hasMore = !nextUrl.isNullOrEmpty()
                getMvpView()?.run {
                    if (views.isNotEmpty()) onNewItems(views)
                    if (isDataEmpty()) showEmpty() else showData(viewItems, hasMore)
                    onLoadFinish()
                }
            }, { error ->
                getMvpView()?.run {
                    when {
                        !isDataEmpty() -> onLoadMoreError(ResourceUtils.getString(
                            if (error is HttpException) R.string.tip_unknown_error else R.string.network_error))
                        error is HttpException -> showError(ErrorMapper.serverMessage(error) ?: error.message())
                        else -> showNetworkError()
                    }
                    onLoadFinish()
                }
            }))
    }
}
