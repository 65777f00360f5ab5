package com.lorrenia.quasato.trend.mixfeed.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.httpClient
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import com.lorrenia.quasato.trend.mixfeed.FeedItemConverter
import com.lorrenia.quasato.trend.mixfeed.bean.BaseFeedItemModel
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import com.melodi.android.melodi.R
import converter.ConverterOptions
import feedcache.FeedItemCache
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import rx.RxSchedulers

/**
 * The music square's feed (`MusicSquareFragment`): its first page from the tab's feed address, the next
 * pages from the address each page gives (`callback`), each page made into the feed's cards
 * ([FeedItemConverter]); a card already viewed is not shown again. It posts each page as (page number,
 * cards, read from the cache), the request's state and a failed request's message (the server's, else the
 * page's own failure text).
 */
class MusicSquareViewModel : ViewModel() {
    private val feed = MutableLiveData<Triple<Int, List<BaseFeedItemModel<*>>?, Boolean>>()
    private val reqStatus = MutableLiveData<ReqStatusBean>()
    private val errorMessage = MutableLiveData<String>()
    private val disposables = CompositeDisposable()
    private val viewedIds = HashSet<Long>()

    private var category: TrendTabCategory? = null
    private var nextUrl: String? = null
    private var page = 0
    private var refreshing = false
    private var loadingMore = false

    fun feedLiveData(): LiveData<Triple<Int, List<BaseFeedItemModel<*>>?, Boolean>> = feed

    fun reqStatusLiveData(): LiveData<ReqStatusBean> = reqStatus

    fun errorMessageLiveData(): LiveData<String> = errorMessage

    fun isRefreshing(): Boolean = refreshing

    fun isLoadingMore(): Boolean = loadingMore

    fun hasMoreData(): Boolean = !nextUrl.isNullOrEmpty()

    fun noMoreContentTip(): String = ResourceUtils.getString(R.string.feed_no_more_content)

    /**
     * Loads the tab's first page. Before it comes, the card kept from the last visit ([FeedItemCache]) is
     * posted as the first page read from the cache.
     */
    fun loadFirstPage(category: TrendTabCategory?, isRefresh: Boolean, isStayTimeout: Boolean, rInfo: String?) {
        this.category = category
        if (refreshing) return
        if (page == 0 && feed.value == null) {
            FeedItemCache.firstItem?.let { feed.value = Triple(0, listOf(it), true) }
        }
        refreshing = true
        reqStatus.value = ReqStatusBean(ReqState.LOADING)
        request(category?.url, 0) { items, _ ->
            refreshing = false
            page = 0
            feed.value = Triple(0, items, false)
            reqStatus.value = ReqStatusBean(if (items.isEmpty()) ReqState.EMPTY else ReqState.SUCCESS)
        }
    }

    /**
     * Loads the next page, its cards numbered from [offset]; after a long stay ([isStayTimeout]) the tab's
     * first address again, for fresh cards after those viewed. With no next page, an empty page is posted.
     */
    fun loadMore(isStayTimeout: Boolean, offset: Int) {
        if (loadingMore || refreshing) return
        val url = if (isStayTimeout) category?.url else nextUrl
        if (url.isNullOrEmpty()) {
            feed.value = Triple(page + 1, emptyList(), false)
            return
        }
        loadingMore = true
        request(url, offset) { items, _ ->
            loadingMore = false
            page++
            feed.value = Triple(page, items, false)
        }
    }

    private fun request(url: String?, offset: Int, onPage: (List<BaseFeedItemModel<*>>, TrendResponseModel) -> Unit) {
        disposables.add(
            httpClient.getTrendFeed(url)
                .subscribeOn(Schedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ response ->
                    nextUrl = response.callback
                    val items = FeedItemConverter(offset, ConverterOptions(false)).convertAll(response.feedList)
                        .filter { it.id !in viewedIds }
                    onPage(items, response)
                }, { error ->
                    refreshing = false
                    loadingMore = false
                    val message = ErrorMapper.map(error).second.ifEmpty { ResourceUtils.getString(R.string.feed_load_failed) }
                    errorMessage.value = message
                    reqStatus.value = ReqStatusBean(ReqState.FAIL, msg = message)
                })
        )
    }

    /** The card was viewed: a later page doesn't bring it again. */
    fun markItemViewed(model: BaseFeedItemModel<*>) {
        viewedIds.add(model.id)
    }

    /** Logs how long the page showed, in seconds. */
    fun reportStayDuration(seconds: Int) {
        AnalyticsTracker2.buildEvent(
            "community_newfeed_page_stay",
            AnalyticsTracker2.EventBuilder().putString("page", category?.key).putLong("duration", seconds.toLong())
        ).report()
    }

    /** Logs the page's first showing, under its tag. */
    fun reportPageFirstShow(pageTag: String) {
        AnalyticsTracker2.buildEvent("community_newfeed_page_first_show", AnalyticsTracker2.EventBuilder().putString("page", pageTag)).report()
    }

    /** The page is gone: its requests are dropped. */
    fun onPageDestroy() {
        disposables.clear()
    }

    override fun onCleared() {
        disposables.clear()
    }
}
