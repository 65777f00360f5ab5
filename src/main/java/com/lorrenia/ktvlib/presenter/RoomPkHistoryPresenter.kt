/*
 * Pages through the current room's PK history. refresh loads the first page. loadMore loads the
 * next page using the cursor string kept from the previous response. Both paths share
 * subscribeHistory, which drops unsuccessful or data-less responses after showing their error. It
 * then saves the new cursor and flattens the page into adapter models. A first page that has
 * records starts with a level summary model (when level info exists) and a placeholder, followed
 * by one record model per entry. HistoryRequestCallback then chooses between the empty state and
 * showData, and passes whether a cursor remains.
 */
package com.lorrenia.ktvlib.presenter

import com.lorrenia.common.R
import com.lorrenia.ktvlib.component.PkHistoryAdapter
import com.lorrenia.ktvlib.component.PlaceholderAdapter
import com.lorrenia.ktvlib.component.RecordAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.ktv.bean.KtvRoomPkHistoryBean
import com.lorrenia.quasato.online.bean.BaseResponseBean
import app.ktv.view.BasePkHistoryPresenter
import ktvapi.HttpClient
import app.AppHolder
import netcallback.ResponseCallback
import rx.RxSchedulers
import vl0.o_2

class RoomPkHistoryPresenter : BasePkHistoryPresenter() {
    /**
     * The room id is fixed on first use and does not follow later room changes.
     */
    private val roomIdLazy by lazy { AppHolder.currentRoomId }
    private val roomId: Long
        get() = roomIdLazy

    // loadmore
    private var callback: String? = null

    /**
     * refresh does not clear the cursor. The first-page response overwrites it.
     */
    override fun refresh() {
        getView()?.showLoading()
        loadRoomPkHistory()
    }

    private fun loadRoomPkHistory() {
        val request = HttpClient.api.fetchRoomPkHistory(roomId)
        subscribeHistory(request, false)
    }

    override fun loadMore() {
        // A null or blank cursor means there are no more pages, so the call does nothing.
        if (callback.isNullOrBlank()) return
        loadMoreHistory()
    }

    private fun loadMoreHistory() {
        val request = callback?.let {
            HttpClient.api.loadMoreRoomPkHistory(it)
        }
        if (request != null) {
            subscribeHistory(request, true)
        }
    }

    private fun subscribeHistory(request: o_2<BaseResponseBean<KtvRoomPkHistoryBean>>, isLoadMore: Boolean) {
        val requestCallback = HistoryRequestCallback(isLoadMore)
        request
                .compose(RxSchedulers.ioToMain())
                .filter {
                    // A failed or data-less response shows its errorMsg here and is dropped.
                    // Because of that, onSuccess never sees it.
                    if (!it.isSuccess || it.data == null) {
                        getView()?.showError(it.errorMsg)
                    }
                    return@filter it.isSuccess && it.data != null
                }
                .map {
                    // The !! cannot fail, because the filter only lets through responses with
                    // non-null data.
                    return@map it.data!!
                }.map { kktBean ->
                    callback = kktBean.callback
                    // At this point the cursor already holds this page's value. A null value stops
                    // any further loadMore.
                    val items = mutableListOf<Any>()
                    // The header rows only go on a first page that has at least one record. An
                    // empty first page gets no summary.
                    if (kktBean.recordList?.isNotEmpty() == true && !isLoadMore) {
                        kktBean.levelInfo?.let { levelInfo ->
                            items += PkHistoryAdapter.PkHistoryModel().apply {
                                id = levelInfo.roomId
                                headBgUrl = levelInfo.roomCover
                                times = levelInfo.pkTimes
                                credits = levelInfo.pkCredits
                                rate = levelInfo.pkRate
                                levelName = levelInfo.levelName
                                levelImageUrl = levelInfo.levelImage
                                maxStars = levelInfo.totalStarCount
                                starCount = levelInfo.currStarCount
                                hidden = levelInfo.showStar
                                this.levelInfo = levelInfo
                            }
                        }
                        // The placeholder is added even when levelInfo is null, so such a page
                        // starts with the placeholder alone.
                        items += PlaceholderAdapter.PlaceholderModel()
                    }
                    kktBean.recordList?.forEach {
                        items += RecordAdapter.RecordModel().apply {
                            time = it.pkTime
                            fromRoomId = it.fromRoomId
                            toRoomId = it.toRoomId
                            // The record's roomId is filled from the winning room's id.
                            roomId = it.winRoomId
                            fromCover = it.fromRoomCover
                            toCover = it.toRoomCover
                            delta = it.credits
                        }
                    }
                    items
                }
                .subscribe(requestCallback)
        addDisposable(requestCallback.disposable)
    }

    /**
     * loadMore records which kind of request this callback serves, so onSuccess can judge
     * emptiness only for first pages.
     */
    internal inner class HistoryRequestCallback(private val loadMore: Boolean) : ResponseCallback<List<Any>>() {
        override fun onFailure(code: Int, message: String) {
            // Errors raised inside the pipeline lead here or to onException. Filtered responses
            // never reach this callback.
            getView()?.showError(message)
        }

        override fun onException(tr: Throwable) {
            getView()?.showError(ResourceUtils.getString(R.string.network_error))
        }

        override fun onFinish() {
        }

        override fun onSuccess(model: List<Any>) {
            // The empty state needs a first page, no items and a null or empty cursor. For
            // example, a first page with no records but the cursor "abc" still goes to showData
            // with an empty list and true.
            if (!loadMore && model.isEmpty() && callback.isNullOrEmpty()) {
                // 空数据
                getView()?.showEmpty()
            } else {
                // The flag is true only when the cursor is not blank. A cursor of " " skips the
                // empty state but reports that no more pages exist.
                getView()?.showData(model, !callback.isNullOrBlank())
            }

        }

    }
}
