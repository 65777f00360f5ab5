package ad

/**
 * A list's native ad pager (SingSubpagePresenter's nativeAdPager): set up for an ad page, it is
 * asked for ads as the list loads and then inserts what it holds into the list's items.
 */
interface SvgaCallback {
    fun init(pageKey: String)

    fun requestAds(callback: (Boolean) -> Unit)

    fun requestRefreshAds(callback: (Boolean) -> Unit)

    fun requestLoadMoreAds(callback: (Boolean) -> Unit)

    /** Puts the ads it holds into [items]; true when the list changed. */
    fun insertAds(items: MutableList<Any>, loaded: Boolean): Boolean

    fun onDestroy()
}
