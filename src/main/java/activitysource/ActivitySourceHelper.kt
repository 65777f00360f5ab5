package activitysource

import ad.SvgaCallback
import androidx.recyclerview.widget.RecyclerView

/**
 * The ad pager of a sing subpage opened from [activitySource] (0: the sing pages, 1: practice). The
 * native ad SDK is not rebuilt here: it loads no ads, so every request answers false and the list
 * is left as it is; a practice page asks for none.
 */
class ActivitySourceHelper(val activitySource: Int) : SvgaCallback {

    var pageKey: String? = null
        private set
    private var list: RecyclerView? = null

    /** The list the ads would be shown in. */
    fun bind(recyclerView: RecyclerView) {
        list = recyclerView
    }

    override fun init(pageKey: String) {
        this.pageKey = pageKey
    }

    override fun requestAds(callback: (Boolean) -> Unit) = callback(false)

    override fun requestRefreshAds(callback: (Boolean) -> Unit) = requestAds(callback)

    override fun requestLoadMoreAds(callback: (Boolean) -> Unit) = requestAds(callback)

    override fun insertAds(items: MutableList<Any>, loaded: Boolean): Boolean = false

    override fun onDestroy() {
        list = null
    }
}
