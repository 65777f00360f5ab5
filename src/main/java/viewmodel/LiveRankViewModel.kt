package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * A rank page's list: [state] tells the page what to show as (code, payload): 0 a page of rows (the
 * whole list so far), 1 loading, 2 a failed first load (its message), 3 loading more, 4 an empty
 * list, 5 no more pages, 6 a failed next page (its message). A subclass fetches a page by [request].
 */
open class LiveRankViewModel : ViewModel() {
    val state = MutableLiveData<Pair<Int, Any?>>()
    var hasMore = false
        protected set
    private val rows = mutableListOf<Any>()
    private var loading = false
    protected var page = 0

    /** The first page again. */
    open fun fetchData() {
        page = 0
        state.value = 1 to null
        load(true)
    }

    /** The next page, or the first again when [refresh]. */
    open fun loadMore(refresh: Boolean) {
        if (refresh) return fetchData()
        if (!hasMore || loading) return
        state.value = 3 to null
        load(false)
    }

    private fun load(first: Boolean) {
        loading = true
        request(page, { list, more ->
            loading = false
            if (first) rows.clear()
            rows.addAll(list)
            hasMore = more
            page++
            state.value = when {
                rows.isEmpty() -> 4 to null
                else -> 0 to rows.toList()
            }
            if (!more && !first) state.value = 5 to null
        }, { message ->
            loading = false
            state.value = (if (first) 2 else 6) to message
        })
    }

    /** Asks for page [page] and hands its rows and whether more follow to [onLoaded], else the error's message to [onError]. */
    protected open fun request(page: Int, onLoaded: (List<Any>, Boolean) -> Unit, onError: (String?) -> Unit) {
        onLoaded(emptyList(), false)
    }
}

/** [LiveRankViewModel] under the name the anchor rank page gives its view model. */
typealias BaseRankViewModel = LiveRankViewModel
