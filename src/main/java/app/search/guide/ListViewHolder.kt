package app.search.guide

/**
 * The sing guide's side of the songs result list: the list's screen puts the guide into the
 * presenter's items when the guide applies, and tells the presenter when the guide should be
 * checked again (first show, refresh, next page), with whether that check came from a refresh.
 */
interface ListViewHolder {

    /** Puts the guide into [items] when it applies; true when the list changed. */
    fun checkGuide(items: MutableList<Any>, refresh: Boolean): Boolean

    fun observeGuide(onCheck: (Boolean) -> Unit)

    fun observeRefreshGuide(onCheck: (Boolean) -> Unit)

    fun observeLoadMoreGuide(onCheck: (Boolean) -> Unit)
}
