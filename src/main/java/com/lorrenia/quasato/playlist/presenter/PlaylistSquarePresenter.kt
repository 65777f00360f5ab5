/*
 * Drives the playlist square list: loadData fetches the first page and replaces the cached
 * entries, and loadMore appends later pages using the next-page token from the previous response.
 * items and nextPageToken are the shared state, and each success callback updates them before
 * calling renderList. renderList adds a load-more footer while a token exists, adds a no-more
 * footer once the token is null and entries exist, and shows the empty state otherwise. isLoading
 * only decides whether the delayed loading indicator appears.
 */
package com.lorrenia.quasato.playlist.presenter

import app.AppEnvironment
import callback.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import mvp.RechargePresenter
import mvp.RechargeView
import rx.RxSchedulers
import transformer.ResponseTransformer
import java.util.concurrent.TimeUnit

/**
 * 歌单广场页面的Presenter
 */
class PlaylistSquarePresenter : RechargePresenter() {
    private val apiService by lazy {
        AppEnvironment.getWorkConfiguration().apiClient
    }

    /**
     * Entries gathered across pages; renderList hands the view a copy rather than this list.
     */
    private val items by lazy { arrayListOf<Any>() }
    private val loadMoreItem by lazy { LoadingAdapter.LoadingModel(ResourceUtils.getString(R.string
            .load_more)) }
    private val noMoreItem by lazy { NoMoreAdapter.NoMoreModel(ResourceUtils.getString(R.string
            .no_more_data)) }

    private var cacheKey = "data_play_list_square"
    /**
     * Null means no further pages; the starting empty string counts as more to come in renderList,
     * but loadMore will not request with it.
     */
    private var nextPageToken: String? = ""
    private var isLoading = false

    /**
     * 渲染
     */
    override fun renderList(refresh: Boolean) {
        val list = mutableListOf<Any>()
        list.addAll(items)
        if (nextPageToken != null) { // 还有更多
            list.add(loadMoreItem)
        } else if (items.isNotEmpty()) { // 没有更多
            list.add(noMoreItem)
        }
        // Only possible when items is empty and the token is null, because a non-null token always
        // adds the load-more footer.
        if (list.isEmpty()) {
            view?.showEmpty()
        } else {
            view?.showList(list, refresh)
        }
    }

    /**
     * 重新加载数据
     */
    override fun loadData() {
        isLoading = true

        // The spinner appears only if the request is still pending after 500 ms and nothing is
        // shown yet, so fast responses never flash it; every callback clears isLoading.
        addDisposable(Observable.timer(500L, TimeUnit
                .MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            view?.showLoading(this@PlaylistSquarePresenter.items.isEmpty() && isLoading)
        })
        apiService.apiService.playListSquare()
                .compose(ResponseTransformer())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : ResponseCallback<Pair<List<Any>, String?>>() {
                    override fun onSuccess(resp: Pair<List<Any>, String?>) {
                        isLoading = false
                        val (list, nextKey) = resp
                        nextPageToken = nextKey
                        // An empty first page keeps the old entries, though the token is still
                        // replaced.
                        if (list.isNotEmpty()) {
                            items.clear()
                        }
                        items.addAll(list)
                        renderList()
                    }

                    override fun onError(code: Int, message: String) {
                        isLoading = false
                        // Errors replace the screen only when there is no earlier content to keep
                        // showing.
                        if (items.isEmpty()) {
                            view?.showLoadFail()
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        isLoading = false
                        if (items.isEmpty()) {
                            view?.showNetworkError()
                        }
                    }

                    override fun onCompleted() {
                        view?.showLoading(false)
                    }
                })
    }


    /**
     * 加载更多
     */
    override fun loadMore() {
        if (nextPageToken.isNullOrEmpty()) {
            return
        }
        // subscribeWith returns the callback, so its disposable can be registered with the
        // presenter.
        apiService.apiService.playListSquare(nextPageToken)
                .compose(ResponseTransformer())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(object : ResponseCallback<Pair<List<Any>, String?>>() {
                    override fun onSuccess(data: Pair<List<Any>, String?>) {
                        nextPageToken = data.second
                        // Example: 20 entries shown, and the next page comes back empty with token
                        // "a"; the token becomes null and the view shows the 20 entries plus the
                        // no-more footer.
                        if (data.first.isEmpty()) {
                            nextPageToken = null
                        } else {
                            items.addAll(data.first)
                        }
                        renderList(true)
                    }

                    override fun onError(code: Int, message: String) {
                        // Failures only show a toast and leave the list and token as they were, so
                        // a later loadMore asks for the same page.
                        view?.showToast(ResourceUtils.getString(R.string.tip_unknown_error))
                    }

                    override fun onFailure(e: Throwable) {
                        view?.showToast(ResourceUtils.getString(R.string.network_error))
                    }

                    override fun onCompleted() {

                    }
                })?.let { addDisposable(it.disposable) }
    }

    override fun getViewClass(): Class<*> {
        return RechargeView::class.java
    }

}
