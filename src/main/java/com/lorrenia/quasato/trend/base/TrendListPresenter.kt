/*
 * Loads a paged trend feed into one shared item list and turns it into view updates. Subclasses
 * supply the first-page observable, the cache key and the transformer that maps a
 * TrendResponseModel to a pair of list items and page metadata. requestData replaces the list and
 * records the next-page cursor, and reload appends the page that cursor names. Every change ends
 * in notifyModelChanged, which copies the list and adds a load-more or no-more footer. attachView
 * subscribes to bus events that trigger a refresh after a login check, remove a tips row or expand
 * a clicked split line in place.
 */
package com.lorrenia.quasato.trend.base

import account.UserChangedEvent
import android.webkit.URLUtil
import app.api.ApiClient
import app.core.MelodiApplication
import background.IoScheduler
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.network.model.TrendSecondTransFormer
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.core.toolkit.ext.safeGet
import com.lorrenia.quasato.general.contentlanguage.ContentLanguageEvent
import com.lorrenia.quasato.message.bean.UnReadNumEvent
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendClickSplitLineViewModel
import com.lorrenia.quasato.trend.bean.TrendDataNumViewModel
import com.lorrenia.quasato.trend.bean.TrendResponseModel
import app.deeplink.DeeplinkRouter
import disposables.Disposable
import com.lorrenia.baserecord.general.utils.AudioEffectManager as EffectManager
import listholder.ListViewHolder
import loading.LoadingEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import reactive.Observable2
import refresh.RefreshEvent
import rxbus.EventBus
import rxbus.RxSchedulers
import trenddata.TrendDataRepository
import trendlink.TrendLinkAdapter
import app.trend.transform.BaseTrendTransformer
import tweetevent.TweetClickAction
import tweetevent.TweetClickEvent
import tweetevent.TweetDeletedEvent
import user.UserManager

/**
 * When isNeedAd is true, ads are filled into the item list after each refresh and each load-more,
 * and again whenever the view model holder reports new ads.
 */
abstract class TrendListPresenter(val isNeedAd: Boolean = false) : TrendBasePresenter() {
    companion object {
    }

    /**
     * Created in attachView over the same items list and released in destroy, so it is null before
     * attach and after destroy.
     */
    private var listAdapter: TrendLinkAdapter? = null
    /**
     * Shared holder from getInstance; it places ads into items2 and is cleared on destroy.
     */
    val viewModelHolder: ListViewHolder by lazy { ListViewHolder.getInstance() }
    protected val repository: ApiClient by lazy { MelodiApplication.applicationComponent.apiClient }
    private var refreshing = false
    /**
     * Next-page cursor. It starts empty, is set to null when a refresh begins, and is overwritten
     * by every successful refresh or load-more response.
     */
    private var callback: String? = ""

    /**
     * Read-only access to the cursor for subclasses; setCallback is the only other way to change
     * it.
     */
    protected val nextCallback: String?
        get() = this.callback

    /** Whether the last response named a next page. */
    protected open fun hasCallback(): Boolean = !callback.isNullOrEmpty()

    /**
     * Guard that stops a second load-more while one is in flight; onFinish of the load-more
     * request clears it.
     */
    private var loadingMore = false
    /**
     * Holds only the load-more subscription, so a refresh can cancel a page request that would
     * otherwise append to the list it is replacing.
     */
    private var pendingRequest: Disposable? = null
    /**
     * Feed content without the footer row; notifyModelChanged adds the footer to a copy and leaves
     * this list unchanged.
     */
    private val items: ArrayList<Any> by lazy { arrayListOf<Any>() }

    /**
     * Cursor that reload reads; subclasses may override it to page from a different value than the
     * stored one.
     */
    protected open val callback2: String?
        get() = this.callback

    protected val items2: ArrayList<Any>
        get() = this.items
    /**
     * Lazy, so each footer reuses one model instance instead of building a new one on every
     * notify.
     */
    protected val loadMoreItem: LoadingAdapter.LoadingModel by lazy {
        LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string.load_more))
    }
    protected val noMoreItem: NoMoreAdapter.NoMoreModel by lazy {
        NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.no_more_data))
    }
    /**
     * Tweet id of the first tweet row after the previous refresh, used to detect that a refresh
     * brought nothing new.
     */
    private var lastTweetId = ""
    protected var transFormer: TrendSecondTransFormer? = null
    /**
     * Post count from the latest refresh response; it is reset to 0 on failures and on empty
     * results while the list is empty.
     */
    var postNum: Int? = 0

    override fun getItems(): List<Any> {
        return items2
    }

    /**
     * Maps a raw TrendResponseModel to the list items plus the page metadata; refresh, load-more
     * and split-line expansion all use it.
     */
    abstract fun getResultScheduler(): BaseTrendTransformer

    /** A refresh replaces the list from its first page; load-more asks for the page after the cursor. */
    override fun refresh(showRefreshing: Boolean) = requestData(true)

    /**
     * Load-more needs no extra arguments, because reload takes its page from the stored cursor.
     */
    override fun loadMore() = reload()

    /**
     * The view is told there is content only while no refresh is running.
     */
    override fun hasContent(): Boolean {
        return !refreshing
    }

    /**
     * Fetches the list again and replaces it. A call made while a refresh is running is dropped,
     * not queued.
     */
    fun requestData(fromFirst: Boolean) {
        if (refreshing) {
            return
        }
        refreshing = true
        // The cursor is cleared up front, so the footer shows no load-more while the refresh is
        // pending and stays that way if the refresh fails.
        callback = null
        // Cancels any running load-more and resets its guard, so a late page cannot land on the
        // list being replaced.
        pendingRequest?.run {
            if (!isDisposed) dispose()
        }
        loadingMore = false
        EventBus.getDefault().post(LoadingEvent(false))
        if (!hasItems()) {
            view?.dismissDialog()
        }
        val observer = object : ResponseCallback<Pair<List<Any>, TrendSecondTransFormer>>() {
            override fun onError(code: Int, message: String) {
                if (!hasItems()) {
                    postNum = 0
                    view?.showRetry(ResourceUtils.getString(R.string.trend_no_content_tips), ResourceUtils.getString(R.string.reload))
                }
                ToastUtils.showShort(ResourceUtils.getString(R.string.tip_unknown_error))
                onRefreshFinish(false, "$code:$message", code)
            }

            override fun onSuccess(responseModel: Pair<List<Any>, TrendSecondTransFormer>) {
                this@TrendListPresenter.transFormer = responseModel.second
                val list = responseModel.first
                this@TrendListPresenter.callback = responseModel.second.callback
                this@TrendListPresenter.postNum = responseModel.second.postNum
                // An empty response with an empty list only refreshes the footer. Without the
                // early return the retry or content state would be replaced by an empty content
                // view.
                if (list.isNullOrEmptyList() && !hasItems()) {
                    notifyModelChanged()
                    postNum = 0
                    return
                }
                // Refresh results replace the whole list, and the tips row is added after the new
                // items so it always sits at index 0.
                items2.clear()
                addItems(list)
                if (hasItems()) {
                    createTipsItem(transFormer?.tips)?.let {
                        items2.add(0, it)
                    }
                    view?.showFooter()
                    // Runs only after the tips row is inserted; it looks at tweet rows, so the
                    // tips row does not affect the comparison.
                    updateLastTweetId(items2)
                }
                // Subclass hook that sees the new items before ads are added and before the view
                // is notified.
                onItemsUpdated()
                if (items2.isNotEmpty() && isNeedAd) {
                    viewModelHolder.fillAds(items2, true)
                }
                notifyModelChanged()
                view?.showContent()
                onRefreshFinish(true, "success")
            }

            // A network failure keeps the current items on screen; the error page appears only
            // when there is nothing to show.
            override fun onNetError(tr: Throwable) {
                if (!hasItems()) {
                    postNum = 0
                    view?.showNetworkError(ResourceUtils.getString(R.string.network_error), ResourceUtils.getString(R.string.reload))
                }
                onRefreshFinish(false, "onNetError")
            }

            // Runs after success and after either error callback, so the refreshing guard is
            // always released.
            override fun onFinish() {
                view?.stopRefreshing()
                refreshing = false
            }
        }
        var dataObservable = getDataObservable()
        // A first-page load goes through withCache, keyed by getRequestUrl, and is given the
        // current network state. Any other load only stores its response under that key.
        if (fromFirst) {
            dataObservable = dataObservable.compose(RxSchedulers.withCache(getRequestUrl(),
                    TrendResponseModel::class.java,
                    NetworkUtils2.isNetworkAvailable(App.getAppContext()),
                    ResourceUtils.getString(R.string.network_error)))
        } else {
            dataObservable = RxSchedulers.saveCache(getRequestUrl(), dataObservable)
        }
        // The transformer runs before applySchedulers, so the observer only ever receives the
        // mapped pair.
        dataObservable.map(getResultScheduler())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(observer)
        addDisposable2(observer.disposable)
        // The holder callback is set again on every refresh; when new ads are placed the list is
        // redrawn without a new request.
        if (isNeedAd) {
            viewModelHolder.setRefreshCallback {
                if (items2.isNotEmpty() && viewModelHolder.fillAds(items2, it))
                    notifyModelChanged()
            }
        }
    }

    /**
     * Builds the list adapter and subscribes to bus events. Every subscription is added through
     * addDisposable2, so it ends with this presenter's other disposables.
     */
    override fun attachView(viewer: TrendView) {
        super.attachView(viewer)
        // The adapter gets the items list itself, not a copy, and its listener forwards callbacks
        // to this viewer.
        listAdapter = TrendLinkAdapter(items2, object : TrendLinkAdapter.Listener {

            override fun onRefreshComplete() {
                viewer.onRefreshComplete()
            }

            override fun setTabState(eventShow: Boolean, black: Int) {
                viewer.setTabState(eventShow, black)
            }

            override fun onToast(toast: String) {
            }

            override fun onRetry() {
                notifyModelChanged()
            }

            override fun showPresentData(model: Any) {
                viewer.showPresentData(model)
            }
        }).apply { start() }


        addDisposable2(EventBus.getDefault().toObservable(TweetDeletedEvent::class.java)
                .subscribe {
                    // Only the first TrendDataNumViewModel, the tips row that createTipsItem
                    // builds, is checked; it is removed only when its id matches the deleted one.
                    val dataNumIndex = items2.indexOfFirst { model -> model is TrendDataNumViewModel }
                    if (dataNumIndex >= 0 && dataNumIndex < items2.size) {
                        val dataNumModel = items2.safeGet(dataNumIndex) as? TrendDataNumViewModel
                        if (dataNumModel?.id == it.id) {
                            items2.removeAt(dataNumIndex)
                            notifyModelChanged()
                        }
                    }
                })
        // RefreshEvent, UserChangedEvent and ContentLanguageEvent all call setRefreshing(false).
        // That checks login and then calls requestData(false), which skips withCache and only
        // writes the response to cache.
        addDisposable2(EventBus.getDefault().toObservable(RefreshEvent::class.java)
                .subscribe {
                    setRefreshing(false)
                })
        addDisposable2(EventBus.getDefault().toObservable(UserChangedEvent::class.java)
                .subscribe {
                    setRefreshing(false)
                    EffectManager.getInstance().reload()

                })
        addDisposable2(EventBus.getDefault().toObservable(ContentLanguageEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setRefreshing(false)
                })
        addDisposable2(EventBus.getDefault().toObservable(TweetClickEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    viewer.showPresentData(it.model)
                    // The membership check runs on the IO scheduler and the result is handled back
                    // on the main thread. Clicks on models no longer in the list are ignored.
                    IoScheduler.instance().scheduleDirect {
                        if (items2.contains(it.model)) {
                            // Order of preference: a network URL in callback expands the row in
                            // place, then a non-empty link opens a deeplink, and otherwise a
                            // TweetClickAction is posted.
                            AndroidSchedulers.mainThread().scheduleDirect {
                                // 请求callback 加载数据 然后替换视图
                                if (URLUtil.isNetworkUrl(it.model.callback)) {
                                    loadCallbackData(it.model, it.position)
                                } else if (!it.model.link.isNullOrEmpty()) {
                                    DeeplinkRouter.open(App.INSTANCE, it.model.link)
                                } else {
                                    EventBus.getDefault().post(TweetClickAction(it.action))
                                    viewer.onRefreshComplete()
                                }
                            }
                        }
                    }
                })
        // Unread counts are shown by list rows, so the list is redrawn, but only when there are
        // items.
        addDisposable2(EventBus.getDefault().toObservable(UnReadNumEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (hasItems()) {
                        notifyModelChanged()
                    }
                })
    }

    override fun destroy(retainInstance: Boolean) {
        listAdapter?.release()
        listAdapter = null
        // The ad holder is a shared instance, so it is cleared here, when the presenter goes away.
        viewModelHolder.clear()
        super.destroy(retainInstance)
    }

    protected abstract fun getDataObservable(): Observable2<TrendResponseModel>

    /**
     * Requests data only after ensureLogin reports true. The argument w is passed on as fromFirst,
     * so it decides between the withCache and saveCache paths.
     */
    override fun setRefreshing(w: Boolean) {
        val call = object : ResponseCallback<Boolean>() {
            override fun onError(code: Int, s: String?) {
                ToastUtils.showShort(if (s == null || s.isEmpty()) ResourceUtils.getString(R.string.tip_unknown_error) else s)

            }

            override fun onSuccess(data: Boolean) {
                if (data) {
                    requestData(w)
                }
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.showShortRes(R.string.network_error_toast)
            }

            override fun onFinish() {
            }

        }
        UserManager.ensureLogin(false)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(call)
        addDisposable2(call.disposable)
    }

    /**
     * Appends the page that the cursor names. An empty cursor means the end of the feed: the guard
     * is released and a no-more toast is shown instead of a request.
     */
    override fun reload() {
        if (loadingMore) return
        loadingMore = true
        val callback = callback2
        if (callback.isNullOrEmpty()) {
            loadingMore = false
            view?.showToast(ResourceUtils.getString(R.string.no_more_data))
            return
        }
        val observer = object : ResponseCallback<Pair<List<Any>, TrendSecondTransFormer>>() {
            override fun onSuccess(data: Pair<List<Any>, TrendSecondTransFormer>) {
                view?.hideLoading()
                val list = data.first
                this@TrendListPresenter.callback = data.second.callback
                addItems(list)
                // The view gets only the new page, and the following notify sends the full list
                // with its footer.
                view?.setItems(list)
                if (items2.isNotEmpty() && isNeedAd) {
                    viewModelHolder.fillAds(items2, true)
                }
                notifyModelChanged()
                view?.showContent()

            }

            override fun onError(code: Int, message: String) {
                view?.showToast(ResourceUtils.getString(R.string.tip_unknown_error))
            }

            override fun onNetError(tr: Throwable) {
                view?.showToast(ResourceUtils.getString(R.string.network_error))
            }

            // Releases the guard after success or failure, so another load-more can start.
            override fun onFinish() {
                loadingMore = false
            }

        }
        repository.getTrendMore(callback)
            .map(getResultScheduler())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(observer)
        addDisposable2(observer.disposable)
        // Stored so that requestData can dispose it if a refresh starts before this page arrives.
        pendingRequest = observer.disposable
        if (isNeedAd) {
            viewModelHolder.setLoadMoreCallback {
                if (items2.isNotEmpty() && viewModelHolder.fillAds(items2, it))
                    notifyModelChanged()
            }
        }
    }

    /**
     * 用于上拉加载 和脚部的 正在加载以及没有更多数据的文案
     */
    override fun notifyModelChanged(scrollToTop: Boolean) {
        val models = mutableListOf<Any>()
        models.addAll(items2)
        // Footer choice: a cursor that is not blank after trimming adds the load-more row, a list
        // without a cursor adds the no-more row, and an empty list gets no footer.
        if (hasCallback) {
            models.add(loadMoreItem)
        } else if (hasItems()) {
            models.add(noMoreItem)
        }
        view?.appendItems(models, scrollToTop)
    }

    /**
     * events that load result
     */
    open fun onRefreshFinish(success: Boolean, msg: String?, errorCode: Int? = null) {}

    /**
     * Trims the cursor first, unlike hasCallback(). A cursor of "  " makes this false while
     * hasCallback() returns true.
     */
    open val hasCallback: Boolean get() = !callback?.trim().isNullOrEmpty()

    protected fun hasItems() = items2.isNotEmpty()

    private fun addItems(list: List<Any>) {
        items2.addAll(list)
    }

    /**
     * Called only on the refresh path, after the tips row is added and before ads are filled.
     */
    protected open fun onItemsUpdated() {}

    /**
     * Used as the cache key on both the withCache and saveCache paths.
     */
    protected abstract fun getRequestUrl(): String

    protected fun setCallback(string: String?) {
        this.callback = string
    }

    /**
     * Despite its name it uses the first tweet row. For example, if two refreshes both start with
     * tweet "t1", the second one calls showNoNewContent. A null tweetId is stored as "", and ""
     * never equals null, so a null id never triggers it.
     */
    private fun updateLastTweetId(list: List<Any>?) {
        list?.let {
            val lastModel = it.find { model ->
                model is TrendBaseTweetViewModel
            }
            lastModel?.run {
                (this as TrendBaseTweetViewModel).run {
                    if (lastTweetId == tweetId) {
                        view?.showNoNewContent()
                    } else {
                        lastTweetId = tweetId ?: ""
                    }
                }
            }
        }
    }

    /**
     * Empty or null tips give no row. Otherwise a TrendDataNumViewModel carries the text and is
     * inserted at the top by the refresh.
     */
    private fun createTipsItem(tips: String?): Any? {
        if (tips.isNullOrEmpty()) return null
        return TrendDataNumViewModel().apply {
            content = tips
        }
    }

    /**
     * Expands a split-line row only after ensureLogin reports true; errors only show a toast.
     */
    private fun loadCallbackData(item: TrendClickSplitLineViewModel, position: Int) {
        val callback = object : ResponseCallback<Boolean>() {
            override fun onError(code: Int, s: String?) {
                ToastUtils.showShort(if (s == null || s.isEmpty()) ResourceUtils.getString(R.string.tip_unknown_error) else s)

            }

            override fun onSuccess(data: Boolean) {
                if (data) {
                    replaceWithFetched(item, position)
                }
            }

            override fun onNetError(tr: Throwable) {
                ToastUtils.showShortRes(R.string.network_error_toast)
            }

            override fun onFinish() {
            }

        }
        UserManager.ensureLogin(false)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback)
        addDisposable2(callback.disposable)
    }

    private fun replaceWithFetched(item: TrendClickSplitLineViewModel, position: Int) {
        item.run {
            val callback = this.callback
            // A row without a callback is left unchanged, because there is nothing to fetch.
            if (callback.isNullOrEmpty()) return
            val callbackReq = object : ResponseCallback<Pair<List<Any>, TrendSecondTransFormer>>() {
                // On failure the row stays in place: isLoading is reset and the row is redrawn.
                override fun onError(code: Int, message: String) {
                    item.isLoading = false
                    view?.showPresentData(item)
                    ToastUtils.showShort(ResourceUtils.getString(R.string.tip_unknown_error))
                }

                override fun onSuccess(data: Pair<List<Any>, TrendSecondTransFormer>) {
                    val list = data.first
                    // The fetched items go in at the click position after the row is removed. The
                    // position must still be within 0..size of the list at that time, or addAll
                    // throws.
                    items2.remove(item)
                    items2.addAll(position, list)
                    notifyModelChanged()
                }

                override fun onNetError(tr: Throwable) {
                    item.isLoading = false
                    view?.showPresentData(item)
                    ToastUtils.showShort(ResourceUtils.getString(R.string.network_error))
                }

                override fun onFinish() {
                }

            }

            TrendDataRepository.instance().fetchCallback(callback)
                    .map(getResultScheduler())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(callbackReq)
            addDisposable2(callbackReq.disposable)
        }

    }

    /**
     * Tells the base presenter which view type it works with.
     */
    override fun getViewClass(): Class<*> {
        return TrendView::class.java
    }
}
