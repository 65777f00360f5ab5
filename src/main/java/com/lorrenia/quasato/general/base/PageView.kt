package com.lorrenia.quasato.general.base

import com.lorrenia.quasato.core.mvp.MvpView

/** A page that shows one list loaded a page at a time by a [PagePresenter]. */
interface PageView : MvpView {
    fun showLoading()

    fun showData(items: List<Any>, hasMore: Boolean)

    fun showEmpty()

    fun showError(error: String)

    fun showNetworkError()

    fun onNewItems(items: List<Any>)

    fun onLoadMoreError(error: String)

    fun onLoadFinish()

    fun onItemChanged(item: Any)
}
