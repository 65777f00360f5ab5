package listholder

/**
 * The feed's ad slots: the page key the feed's ads are asked for, and the callbacks told when a
 * refresh's or a load-more's ads arrive. No ad network is built into the app here, so no ad ever
 * arrives and fillAds places none.
 */
class ListViewHolder private constructor() {

    var pageKey: String? = null
        private set

    private var refreshCallback: ((Boolean) -> Unit)? = null
    private var loadMoreCallback: ((Boolean) -> Unit)? = null

    fun setPageKey(key: String?) {
        pageKey = key
    }

    /** The list the ads are shown in (their slots follow its visible rows). */
    var recyclerView: androidx.recyclerview.widget.RecyclerView? = null
        private set

    fun attachRecyclerView(list: androidx.recyclerview.widget.RecyclerView?) {
        recyclerView = list
    }

    /**
     * Puts the ads that have arrived into [items] at their slots and says whether the list
     * changed; [refresh] tells a refreshed list from one that grew by a page.
     */
    fun fillAds(items: MutableList<Any>, refresh: Boolean): Boolean = false

    fun setRefreshCallback(callback: (Boolean) -> Unit) {
        refreshCallback = callback
    }

    fun setLoadMoreCallback(callback: (Boolean) -> Unit) {
        loadMoreCallback = callback
    }

    /** [fillAds] under the name the message lists call. */
    fun insertAds(items: MutableList<Any>, refresh: Boolean): Boolean = fillAds(items, refresh)

    fun onRefreshAdLoaded(callback: (Boolean) -> Unit) = setRefreshCallback(callback)

    fun onLoadMoreAdLoaded(callback: (Boolean) -> Unit) = setLoadMoreCallback(callback)

    fun bindRecyclerView(list: androidx.recyclerview.widget.RecyclerView?) = attachRecyclerView(list)

    /** The page key under the name the inbox's recommended friends use. */
    fun setSource(key: String?) = setPageKey(key)

    /** [callback] is told when ads arrive, with whether the list was refreshed. */
    fun loadState(callback: (Boolean) -> Unit) = setRefreshCallback(callback)

    fun updateItems(items: MutableList<Any>, refresh: Boolean): Boolean = fillAds(items, refresh)

    fun release() = clear()

    fun clear() {
        recyclerView = null
        refreshCallback = null
        loadMoreCallback = null
    }

    companion object {
        @JvmStatic
        fun getInstance(): ListViewHolder = ListViewHolder()

        @JvmStatic
        fun obtain(): ListViewHolder = getInstance()

        @JvmStatic
        fun create(): ListViewHolder = getInstance()
    }
}
