/*
 * A tab page that lists posts matching a search keyword. The first page comes from
 * getDataObservable, which requests page 1 through the TrendTabPage machinery. After that, reload
 * fetches each later page and appends its models to items2. notifyModelChanged then rebuilds the
 * visible list from items2, inserting a feedback card and a load-more or no-more footer. The page,
 * hasMore and loading fields are shared by reload and its callback.
 */
package app.search.presenter

import api.httpClient
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.network.model.TrendSecondTransFormer
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.search.model.SearchAllFeedbackViewModel
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.subpage.TrendTabPage
import http.ResponseCallback
import network.RxSchedulers
import app.trend.transform.BaseTrendTransformer
import app.trend.transform.TrendFeedFlags
import vl0.o_2

class SearchPostFragment(private var keyWord: String? = "") : TrendTabPage() {

    /**
     * The text "?: tweet_" is literal string content, not an elvis operator. A null keyWord
     * becomes "null" in the key, and the creation time makes each instance's key distinct.
     */
    private val cacheKey = "search_post_" + keyWord + "?: tweet_" + System.currentTimeMillis()
    private val feedbackViewModel by lazy { SearchAllFeedbackViewModel() }

    override fun getDataObservable(): o_2<TrendResponseModel> {
        return httpClient.getSearchPostTweet(keyWord, 1)
    }

    override fun getRequestUrl(): String {
        return cacheKey
    }

    override fun getResultScheduler(): BaseTrendTransformer {
        return BaseTrendTransformer(TrendFeedFlags(false, false))
    }

    /**
     * The list is rebuilt from scratch each time, so the card and footer are never duplicated in
     * items2 itself.
     */
    override fun notifyModelChanged(refresh: Boolean) {
        val models = ArrayList<Any>()
        models.addAll(items2)
        // the feedback card goes right after the first ten results
        if (!items2.isNullOrEmpty() && items2.size > 10) {
            // With 15 results, indexes 0 to 9 hold results, index 10 holds the card, and results
            // 11 to 15 follow it; with exactly 10 results no card is added.
            models.add(10, feedbackViewModel)
        }
        // The load-more footer is shown while hasMore is true; once paging stops, the no-more
        // footer is shown, but only if hasItems() reports content.
        if (!models.isEmpty() && hasCallback()) {
            models.add(loadMoreItem)
        } else if (hasItems()) {
            models.add(noMoreItem)
        }
        view?.appendItems(models, refresh)
    }

    /**
     * The last page requested; page 1 is covered by getDataObservable, so the first reload asks
     * for page 2.
     */
    private var page = 1

    private var hasMore = true

    private var loading = false


    override fun reload() {
        if (!loading && hasMore) {
            // the page is advanced up front and rolled back when the request brings nothing
            page++
            loading = true
            val callback = object : ResponseCallback<Pair<List<Any>, TrendSecondTransFormer?>>() {
                override fun onSuccess(data: Pair<List<Any>, TrendSecondTransFormer?>) {
                    view?.hideLoading()
                    val models = data.first
                    // An empty page stops paging and undoes the increment, and the redraw then
                    // swaps the footer to noMoreItem.
                    if (models == null || models.isEmpty()) {
                        hasMore = false
                        page--
                    } else {
                        items2.addAll(models)
                    }
                    notifyModelChanged()
                    view?.showContent()
                }


                override fun onError(code: Int, message: String) {
                    // Rolling back means the next reload retries the same page instead of skipping
                    // it.
                    page--
                    view?.showToast(ResourceUtils.getString(R.string.tip_unknown_error))
                }

                override fun onComplete() {
                    loading = false
                }

                override fun onFailure(tr: Throwable) {
                    page--
                    view?.showToast(ResourceUtils.getString(R.string.network_error))
                }
            }
            httpClient.getSearchPostTweet(keyWord, page)
                    .map(getResultScheduler())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(callback)
            // The request is tied to the page's disposables so it can be cancelled with the page.
            addDisposable(callback.disposable)
        }
    }

    override fun hasCallback(): Boolean {
        return hasMore
    }

    override fun getPageName(): String {
        return "page_search"
    }

    override fun getTabName(): String {
        return ""
    }

    override fun getTabKey(): String {
        return "search_result"
    }


}
