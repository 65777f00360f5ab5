package com.lorrenia.quasato.general.base

/** A page whose list can be taken back to its top and refreshed from outside (a tab host, an event). */
interface RefreshableView {
    fun refreshWithScroll(showRefreshing: Boolean = true)

    fun scrollToTop()

    /** Refreshes from the top, showing the refresh indicator. */
    fun refresh() = refreshWithScroll(true)
}
