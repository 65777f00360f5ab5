package com.lorrenia.quasato.general.base

import io.reactivex.Observable

/**
 * Loads one page of a list: the first page when [isFirst], else the page at [url], the callback
 * that the previous page gave.
 */
interface PageDataSource<T> {
    fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<T>>
}
