/*
 * Drives a paged list of playlist categories for a CategoryListView. requestCategory fetches the
 * first page through a cache keyed by category id and replaces the held items. loadMore fetches
 * later pages using the callback token from the previous response and appends them. Both paths
 * share items and nextCallback and finish in renderItems, which adds a footer entry before handing
 * the list to the view. A delayed timer shows a loading state only while the first request is
 * still pending and nothing is held.
 */
package com.lorrenia.quasato.playlist.presenter

import app.api.ApiClient
import com.google.gson.reflect.TypeToken
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.playlist.model.PlayListCategoryRes
import app.AppComponent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import network.ResponseCallback
import playlistcategory.CategoryListPresenter
import playlistcategory.CategoryListView
import rxutils.RxSchedulers

class PlayListCategoryPresenter : CategoryListPresenter() {

    private val categoryService: ApiClient by lazy {
        AppComponent.getWorkConfiguration().getApiClient()
    }

    private val cacheKey = "data_play_list_category"

    private var loading: Boolean = false
    /**
     * Token for the next page. Null means no further pages. The initial empty string is non-null,
     * so it still yields the load-more footer, but loadMore ignores it.
     */
    private var nextCallback: String? = ""
    private val items: ArrayList<Any> by lazy {
        ArrayList()
    }

    private val loadMoreItem: LoadingAdapter.LoadingModel by lazy {
        LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string.load_more))
    }

    private val noMoreItem: NoMoreAdapter.NoMoreModel by lazy {
        NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string.no_more_data))
    }

    override fun getViewClass(): Class<CategoryListView> = CategoryListView::class.java

    /**
     * Footer choice: a non-null nextCallback adds the load-more item, even when items is empty. A
     * null token with items adds the no-more item. A null token with no items leads to showEmpty.
     * Example: 3 items and a null token give 4 entries, ending with the no-more item.
     */
    override fun renderItems(showMore: Boolean) {
        val totalList = ArrayList<Any>()
        totalList.addAll(items)
        if (null != nextCallback) {
            totalList.add(loadMoreItem)
        } else if (items.isNotEmpty()) {
            totalList.add(noMoreItem)
        }
        when {
            totalList.isEmpty() -> view?.showEmpty()
            else -> view?.showModels(totalList, showMore)
        }
    }

    override fun requestCategory(cateGory: Int) {
        // The timer reads this flag, and every result callback except onFinish clears it. A
        // response that arrives within 500 ms therefore keeps the loading state hidden.
        loading = true
        // Show the loading state only if nothing has arrived after 500 ms.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view?.let { v ->
                        v.showLoading(items.isEmpty() && loading)
                    }
                })

        categoryService.apiService
                .cateGoryPlayList(cateGory)
                .compose(RxSchedulers.withCache("${cacheKey}_$cateGory", object : TypeToken<PlayListCategoryRes>() {}.type))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResponseCallback<PlayListCategoryRes>() {
                    override fun onFinish() {
                        // Runs whatever the outcome, so a loading state shown by the timer is
                        // always hidden again.
                        view?.showLoading(false)
                    }

                    override fun onApiError(code: Int, msg: String?) {
                        loading = false
                        // Errors appear only when nothing is on screen, so items that are already
                        // held stay visible instead.
                        if (items.isEmpty()) {
                            view?.showApiError()
                        }
                    }

                    override fun onNetError(throwable: Throwable) {
                        loading = false
                        if (items.isEmpty()) {
                            view?.showNetError()
                        }
                    }

                    override fun onSuccess(data: PlayListCategoryRes?) {
                        loading = false
                        val playListCategoryList = data?.items
                        nextCallback = data?.callback
                        // Clears only for a non-empty result. An empty or null response keeps the
                        // current items and re-renders them with the new token.
                        if (null != playListCategoryList && playListCategoryList.isNotEmpty()) {
                            items.clear()
                        }
                        view?.showTitle(data?.getCateName())
                        playListCategoryList?.let {
                            items.addAll(it)
                        }
                        renderItems()
                    }

                })

    }

    override fun loadMore() {
        // Local copy so the nullable var property can be smart-cast after the check.
        val nextCallback = nextCallback
        if (nextCallback.isNullOrEmpty()) {
            return
        }
        categoryService.apiService
                .cateGoryPlayList(nextCallback)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(object : ResponseCallback<PlayListCategoryRes>() {
                    override fun onFinish() {

                    }

                    override fun onApiError(code: Int, msg: String?) {
                        view?.showToast(ResourceUtils.getString(R.string.tip_unknown_error))
                    }

                    override fun onNetError(throwable: Throwable) {
                        view?.showToast(ResourceUtils.getString(R.string.network_error))
                    }

                    override fun onSuccess(data: PlayListCategoryRes?) {
                        this@PlayListCategoryPresenter.nextCallback = data?.callback
                        // An empty page forces the token to null. The footer then switches to
                        // no-more and further loadMore calls return early.
                        val cateGories: List<Any> = data?.items ?: listOf()
                        if (cateGories.isEmpty()) {
                            this@PlayListCategoryPresenter.nextCallback = null
                        } else {
                            items.addAll(cateGories)
                        }
                        renderItems(true)
                    }

                })
                ?.let { addDisposable(it.disposable()) }
    }
}
