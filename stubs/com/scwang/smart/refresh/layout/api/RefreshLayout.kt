/*
 * Stand-in for SmartRefreshLayout's refresh layout interface (the library is not served): what the
 * music square's listeners are handed.
 */
package com.scwang.smart.refresh.layout.api

interface RefreshLayout {
    fun finishRefresh()

    fun finishLoadMore()
}
