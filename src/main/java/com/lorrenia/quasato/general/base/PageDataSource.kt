package com.lorrenia.quasato.general.base

import io.reactivex.Observable

/**
 * Loads one page of a list: the first page when [isFirst], else the page at [url], the callback
 * that the previous page gave ([PagePresenter]); or, for a [PagedDataPresenter], page number [page]
 * (from 1). A source gives the form its presenter asks for.
 */
interface PageDataSource<T> {
    fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<T>> =
        Observable.error(UnsupportedOperationException("paged by number"))

    fun loadPage(isFirst: Boolean, page: Int): Observable<PagedResponse<T>> =
        Observable.error(UnsupportedOperationException("paged by callback"))
}
