/*
 * Page source for the trend feed that fetches pages from the application's ApiClient and turns
 * each TrendResponseModel into a PagedResponse. The first page comes from firstUrl, which is
 * evaluated on every first-page load; later pages come from the url passed in.
 */
package app.trend2

import android.webkit.ValueCallback
import app.api.ApiClient
import app.core.MelodiApplication as MainApplication
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.quasato.trend.bean.TrendResponseItemModel
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import mironix.IntroductionItem
import vl0.o_2

class TrendFeedLoader(
    private var firstUrl: () -> String,
    private val callback: ValueCallback<TrendResponseItemModel>
) : PageDataSource<Any> {
    private val httpClient: ApiClient =
        MainApplication.applicationComponent.httpClient


    override fun loadData(
        isFirst: Boolean,
        url: String?,
        vararg args: Any
    ): o_2<PagedResponse<Any>> {
        return if (isFirst) {
            httpClient.getTrendFeed(firstUrl())
        } else {
            httpClient.getTrendFeed(url)
        }.map { this@TrendFeedLoader.toPageModel(isFirst, this, it) }
    }

    private fun toPageModel(
        isFirst: Boolean,
        loader: TrendFeedLoader,
        it: TrendResponseModel
    ): PagedResponse<Any> {
        // Example: a first page with three feed entries gives four items, the IntroductionItem at
        // index 0 followed by the three entries. A later page with three entries gives three
        // items. myRecordingOnRank reaches the callback only on first pages.
        val response = PagedResponse<Any>()
        response.items = mutableListOf<Any>().apply {
            if (isFirst) {
                add(0, IntroductionItem(it.getIntroduction(), it.getTitle()))
                loader.callback.onReceiveValue(it.myRecordingOnRank)
            }
            it.feedList?.forEach {
                add(it)
            }
        }.toMutableList()
        response.callback = it.callback
        return response
    }
}
