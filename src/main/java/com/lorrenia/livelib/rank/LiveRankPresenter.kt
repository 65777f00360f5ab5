/*
 * Loads a paged ranking list from the API and hands it to the view. `loadRankList` fetches the
 * first page through the overridable `firstPage`, keeps the tips text and the paging cursor, and
 * rebuilds the shared `items` list. `loadMoreRank` sends the stored cursor to fetch the next page
 * and appends it to the same list. Each load turns load-more on or off depending on whether the
 * response carries a non-empty cursor. `loadMoreRank` relies on a first-page load having stored a
 * cursor; until then the cursor is null.
 */
package com.lorrenia.livelib.rank

import android.text.TextUtils
import com.lorrenia.quasato.online.bean.PartyRankingList
import fz.RxSchedulers
import io.reactivex.Observable
import live.ui.PartyRankAdapter
import live.ui.RankListAdapter
import oq.ApiClient
import qy.ResponseCallback

open class LiveRankPresenter<V : LiveRankView>(private val type: String, private val time: String, private val userId: String) : BaseLivePresenter<V>() {

    // Cursor for loading the next page of the ranking
    private var callback: String? = null
    /**
     * Raw tips from the most recent first-page response; more-pages never change it.
     */
    private var tips: String? = null
    /**
     * Shared by both loads: a first-page load clears it and later pages append to it, and the same
     * list instance is passed to `showRankList` every time.
     */
    private val items = ArrayList<Any>()

    override fun loadRankList() {
        val callback = object : ResponseCallback<PartyRankingList>() {

            override fun onError(code: Int, message: String) {
                view?.showError(code, message)
            }

            override fun onStart() {
                view?.showLoading()
            }

            override fun onFailure(tr: Throwable) {
                view?.showNetworkError()
            }

            override fun onSuccess(result: PartyRankingList?) {
                if (result != null) {
                    tips = result.tips
                    // An empty or missing cursor turns load-more off but keeps the previous cursor
                    // value.
                    if (!TextUtils.isEmpty(result.callback)) {
                        this@LiveRankPresenter.callback = result.callback
                        view?.setLoadMoreEnabled(true)
                    } else {
                        view?.setLoadMoreEnabled(false)
                    }
                    // Cleared so that a reload replaces the list instead of adding to it.
                    items.clear()
                    // The first entry gets its own item type, the rest are plain list items
                    result.userList.forEachIndexed { index, user ->
                        if (index == 0) {
                            items.add(PartyRankAdapter.RankModel(index, user, type, result.scoreType))
                        } else {
                            items.add(RankListAdapter.Model(index, user, type, result.scoreType))
                        }
                    }
                    // A null result reaches neither branch, so the view keeps its loading state.
                    if (items.isEmpty()) {
                        view?.showEmptyState()
                    } else {
                        view?.showRankList(items)
                    }
                }
            }

        }
        // Any subclass can replace the request by overriding `firstPage`; the response handling
        // stays the same.
        firstPage()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback)
        // The subscription is registered so it is disposed together with the presenter.
        addDisposable(callback.disposable());
    }

    /** The rank's first page: a user's rank of [type] over [time]. */
    protected open fun firstPage(): Observable<PartyRankingList> = ApiClient.getService().getLiveRank(type, time, 1, userId)

    override fun loadMoreRank() {
        val callback = object : ResponseCallback<PartyRankingList>() {

            // Errors and failures on later pages do nothing, so rows already shown stay as they
            // are.
            override fun onError(code: Int, message: String) {

            }

            override fun onStart() {
                view?.showLoading()
            }

            override fun onFailure(tr: Throwable) {

            }

            override fun onSuccess(result: PartyRankingList?) {
                if (result != null) {
                    view?.hideLoadMore()
                    if (!TextUtils.isEmpty(result.callback)) {
                        this@LiveRankPresenter.callback = result.callback
                        view?.setLoadMoreEnabled(true)
                    } else {
                        view?.setLoadMoreEnabled(false)
                    }
                    // Indices restart at 0 on each page, so the first user of a second page is
                    // added with index 0, and every appended entry is a plain list model.
                    result.userList.forEachIndexed { index, user ->
                        items.add(RankListAdapter.Model(index, user, type, result.scoreType))
                    }
                    view?.showRankList(items)
                }
            }

        }
        // Sends the cursor stored from the last response that had one.
        ApiClient.getService().getLiveRankMore(this.callback)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(callback)
        addDisposable(callback.disposable());
    }

    /**
     * Turns literal backslash-n sequences into real line breaks, and returns an empty string when
     * no tips were received.
     */
    override fun getTipsText(): String = tips?.replace("\\n", "\n") ?: ""

    fun getType(): String {
        return type
    }
}
