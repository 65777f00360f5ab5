/*
 * Refresh and loadMore build one request (category, page, size, source, plus the subclass's tag
 * and params) and run it in a main-thread coroutine. The rows are merged into [items], and the
 * whole list goes to the fragment each time. An in-flight flag drops overlapping loads, and
 * destroy cancels the request.
 */
package hall

import com.lorrenia.quasato.general.bean.LiveDataBean
import com.lorrenia.livelib.bean.LiveHomeBannerBean
import com.lorrenia.livelib.fragment.LiveHallBaseFragment
import com.lorrenia.livelib.hall.LiveCategoryCache
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.live.model.LiveModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Loads one live hall category page by page and hands the rows (rooms, and the banner at its
 * feed position) to its fragment. Each hall presenter names the feed it asks for in [tag] and
 * [addParams].
 */
abstract class LiveHallPresenter(
    protected val categoryID: String,
    protected val view: LiveHallBaseFragment,
    protected val source: String
) {
    private val scope = MainScope()
    private var page = 0
    private var loading = false
    var hasNextPage = false
        private set
    val items = mutableListOf<Any>()

    /** The feed this hall shows; null for a plain category. */
    protected open fun tag(): String? = null

    protected open fun addParams(request: SimpleBaseRequest) {}

    fun refresh() = load(true)

    fun loadMore() {
        if (hasNextPage) load(false)
    }

    private fun load(refresh: Boolean) {
        // A call made while a request is in flight is dropped, not queued; the finally block
        // clears the flag.
        if (loading) return
        loading = true
        val request = object : SimpleBaseRequest() {}.apply {
            url { API }
            params { "category_id" to categoryID }
            params { "page" to (if (refresh) 0 else page) }
            params { "size" to PAGE_SIZE }
            params { "source" to source }
            tag()?.let { t -> params { "tag" to t } }
        }
        addParams(request)
        scope.launch {
            try {
                val repo = object : SimpleRepo<LiveDataBean>() {}
                repo.req = request
                val data = repo.execute().data
                // The cache is written before the list is reset; a null body leaves the old cache
                // in place.
                if (refresh && data != null) LiveCategoryCache.putCache(categoryID, data)
                // The list is cleared only after a refresh succeeds, so a failed refresh keeps the
                // shown rows.
                if (refresh) {
                    page = 0
                    items.clear()
                }
                // After a refresh, page is 1, so the next loadMore asks for page 1.
                page++
                hasNextPage = data?.haveNextPage ?: false
                items.addAll(rows(data))
                view.onHallLoaded(items, refresh)
            } catch (e: CancellationException) {
                // Cancellation from destroy is rethrown so it is not reported to the view as a
                // failure.
                throw e
            } catch (e: Exception) {
                // The cache is used only for a refresh with no rows shown; otherwise the view
                // hears of the failure.
                if (refresh && items.isEmpty()) showCached(e.message) else view.onHallFailed(e.message, refresh)
            } finally {
                loading = false
            }
        }
    }

    /** A first page that fails with nothing shown shows the category's last first page, kept by [LiveCategoryCache]. */
    private fun showCached(error: String?) {
        // Lets the completion callback know whether the cache emitted, so an empty cache still
        // reports the error.
        var shown = false
        LiveCategoryCache.getCache(categoryID).subscribe({ data ->
            shown = true
            items.addAll(rows(data))
            view.onHallLoaded(items, true)
        }, { view.onHallFailed(error, true) }, { if (!shown) view.onHallFailed(error, true) })
    }

    private fun rows(data: LiveDataBean.LiveData?): List<Any> {
        if (data == null) return emptyList()
        val rows = mutableListOf<Any>()
        data.lives?.let { rows.addAll(it) }
        data.livingList?.let { rows.addAll(it) }
        data.closedList?.forEach { closed ->
            rows.add(LiveModel().apply {
                name = closed.roomName ?: closed.name
                live_photo = closed.coverImg
                isCloseModel = true
            })
        }
        val banners = data.bannerData?.banners
        // A banner is added at most once across pages: once one is in items, later pages skip it.
        if (!banners.isNullOrEmpty() && items.none { it is LiveHomeBannerBean }) {
            // With a header the banner goes first; otherwise it goes at feedPos clamped to the
            // rows, so feedPos 30 with 20 rows puts it last, at 20.
            val at = if (view.shouldShowHeader() == true) 0 else data.bannerData.feedPos
            rows.add(at.coerceIn(0, rows.size), LiveHomeBannerBean(banners))
        }
        return rows
    }

    fun destroy() = scope.cancel()

    companion object {
        const val API = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/feed/get-category-room-list"
        const val PAGE_SIZE = 20
    }
}
