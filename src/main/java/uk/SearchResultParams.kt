/*
 * Sets up a community search presenter. Its page source asks the search endpoint with the keyword
 * for the first page and follows the server's next link after that. Each raw result is wrapped as
 * a result item that also carries the keyword.
 */
package uk

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import com.seldarel.community.bean.CommunitySearchInfo
import com.seldarel.community.network.ApiService
import com.seldarel.community.ui.component.CommunitySearchResultComponent
import io.reactivex.Observable
import service.ServiceBuilder

/**
 * The communities found for [keyword] in a search of [searchType]: the first page is asked with the
 * keyword, each next one at the link the page before gave.
 */
class SearchResultParams(private val keyword: String, private val searchType: String) :
    SearchResultPresenter(Source(keyword), { info -> CommunitySearchResultComponent.CommunitySearchResultItem(keyword, info as CommunitySearchInfo) }) {

    // These two values name the search in the presenter's log events.
    override fun getLogParams(): Map<String, Any?> = mapOf("keyword" to keyword, "search_type" to searchType)

    private class Source(private val keyword: String) : PageDataSource<Any> {
        // Lazy, so the service is only built on the first load.
        private val api by lazy { ServiceBuilder.Builder(App.INSTANCE).build(ApiService::class.java) }

        @Suppress("UNCHECKED_CAST")
        override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<Any>> =
            if (isFirst || url.isNullOrEmpty()) {
                api.getCommunitySearchList(SEARCH_URL, keyword)
            } else {
                // Passes no keyword; the next link alone decides what is asked. The cast below is
                // unchecked, so it never fails here; an item of the wrong type fails later, at the
                // as CommunitySearchInfo in the item transform.
                api.getCommunitySearchList(url, null)
            }.map { it as PagedResponse<Any> }
    }

    companion object {
        private const val SEARCH_URL = "/api/v17/android/{flavor}/{language}/phone/{density}/search/community"
    }
}
