/*
 * A presenter that loads later pages of search-result posts for one keyword and hands them to a
 * SearchResultView. Each refresh call asks the API client for the current page, maps the response
 * through a BaseTrendTransformer, and delivers it on the main thread to a ResponseCallback. The
 * callback's disposable is registered with the presenter. The loading and hasMore flags gate every
 * call, and page moves forward only when a result is non-empty.
 */
package app.search.presenter

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.network.model.TrendSecondTransFormer
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.search.fragment.SearchFragmentPresenter
import com.lorrenia.quasato.search.fragment.SearchResultView
import component.HttpClientProvider
import http.ResponseCallback
import network.RxSchedulers
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags

class SearchAllFragment2(private val keyWord: String?) : SearchFragmentPresenter() {

    private val api by lazy { HttpClientProvider.get().apiClient() }
    /**
     * Next page to request; it starts at 2 and goes up by one after each non-empty result.
     */
    private var page = 2
    /**
     * Set to false the first time a page comes back empty; after that refresh never issues another
     * request.
     */
    private var hasMore = true
    /**
     * True from the start of a request until onComplete, so calls to refresh that overlap a
     * request are ignored.
     */
    private var loading = false


    private fun createConfig(): BaseTrendTransformer {
        return BaseTrendTransformer(TrendFeedFlags(false, false))
    }

    override fun refresh() {
        if (!loading && hasMore) {
            loading = true
            val callback = object : ResponseCallback<Pair<List<Any>, TrendSecondTransFormer?>>() {
                override fun onSuccess(data: Pair<List<Any>, TrendSecondTransFormer?>) {
                    view?.showError()
                    val list = data.first
                    // An empty page ends paging for this presenter, and the view switches to its
                    // no-result state instead of receiving models.
                    if (isNullOrEmpty(list)) {
                        hasMore = false
                        view?.showNoResult()
                    } else {
                        page++
                        view?.showModels(list)
                    }
                    view?.hideLoading()
                }


                override fun onError(code: Int, message: String) {
                    showShort(ResourceUtils.getString(R.string.tip_unknown_error))
                }

                override fun onFailure(tr: Throwable) {
                    showShort(ResourceUtils.getString(R.string.network_error))
                }

                // Clearing the flag here, rather than in onSuccess, lets the next refresh go out
                // only once the whole stream has finished.
                override fun onComplete() {
                    loading = false
                    view?.hideLoading()
                }
            }
            api.getSearchPostTweet(keyWord, page)
                    .map(createConfig())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(callback)
            // Registering the disposable lets the presenter cancel a request that is still in
            // flight when it is torn down.
            addDisposable(callback.disposable)
        }
    }

    override fun viewClass(): Class<*> {
        return SearchResultView::class.java
    }

    override fun getPageName(): String {
        return "search_result:all"
    }

    override fun getPageType(): String {
        return "search_result"
    }

}
