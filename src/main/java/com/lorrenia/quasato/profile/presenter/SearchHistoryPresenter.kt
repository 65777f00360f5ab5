/*
 * Keeps the profile search history in a SearchHistoryCache and shows it on the viewer. loadHistory
 * loads the cache and then emits its entries. refreshHistory emits what the cache already holds,
 * without loading. saveHistory adds a timestamped entry, and showEmptyState clears the cache and
 * shows an empty list. Errors from both streams are ignored.
 */
package com.lorrenia.quasato.profile.presenter

import com.lorrenia.quasato.general.bean.SearchHistoryBean

import contract.SearchHistoryBasePresenter

import network.NetworkCall
import network.RxSchedulers

import searchhistory.SearchHistoryCache

class SearchHistoryPresenter() : SearchHistoryBasePresenter() {

    private var historyCache: SearchHistoryCache =
        SearchHistoryCache(
            "profile_search",
            30
        )

    override fun loadHistory() {
        val observer = object : NetworkCall<List<SearchHistoryBean>>() {
            override fun onNext(list: List<SearchHistoryBean>) {
                // Reading view once into a local makes the null check and the call see the same
                // value.
                val view = view
                view?.showSearchHistory(list)
            }

            override fun onError(e: Throwable) {
            }

            override fun onCompleted() {
            }
        }
        vl0.o_2.create<List<SearchHistoryBean>> { observableEmitter ->
            historyCache.load()
            // If the subscriber was disposed while load ran, nothing is emitted.
            if (observableEmitter.isDisposed) {
                return@create
            }
            observableEmitter.onNext(historyCache.getHistory())
            observableEmitter.onComplete()
        }
            .compose(RxSchedulers.applyNetworkSchedulers())
            .subscribe(observer)
        addDisposable(observer.getDisposable())
    }

    override fun refreshHistory() {
        val observer = object : NetworkCall<List<SearchHistoryBean>>() {
            override fun onNext(list: List<SearchHistoryBean>) {
                list.toString()
                showHistory(list)
            }

            override fun onError(e: Throwable) {
            }

            override fun onCompleted() {
            }
        }
        vl0.o_2.create<List<SearchHistoryBean>> { observableEmitter ->
            if (observableEmitter.isDisposed) {
                return@create
            }
            observableEmitter.onNext(historyCache.getHistory())
            observableEmitter.onComplete()
        }
            .compose(RxSchedulers.applyNetworkSchedulers())
            .subscribe(observer)
        addDisposable(observer.getDisposable())
    }

    private fun showHistory(list: List<SearchHistoryBean>) {
        val view = view
        view?.showSearchHistory(list)
    }

    override fun showEmptyState() {
        historyCache.clear()
        showHistory(emptyList())
    }

    override fun saveHistory(key: String) {
        // The entry stores the searched key, the current time in milliseconds and false as its
        // third value.
        val history = SearchHistoryBean(key, System.currentTimeMillis(), false)
        historyCache.add(history)
    }
}
