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
        // Errors and completion are ignored, so on failure the view keeps whatever it showed
        // before.
        val observer = object : NetworkCall<List<SearchHistoryBean>>() {
            override fun c(list: List<SearchHistoryBean>) {
                val view = getViewer()
                view?.showSearchHistory(list)
            }

            override fun a(e: Throwable) {
            }

            override fun f() {
            }
        }
        // Calls load() before emitting. refreshHistory skips load() and emits getHistory()
        // directly.
        vl0.o_2.v<List<SearchHistoryBean>> { observableEmitter ->
            historyCache.load()
            // If the subscriber was disposed during load(), nothing is emitted.
            if (observableEmitter.isDisposed) {
                return@v
            }
            observableEmitter.c(historyCache.getHistory())
            observableEmitter.f()
        }
            .p(RxSchedulers.applyNetworkSchedulers())
            .d(observer)
        // Registered with the presenter, like the refresh request.
        addDisposable(observer.getDisposable())
    }

    override fun refreshHistory() {
        val observer = object : NetworkCall<List<SearchHistoryBean>>() {
            override fun c(list: List<SearchHistoryBean>) {
                list.toString()
                showHistory(list)
            }

            override fun a(e: Throwable) {
            }

            override fun f() {
            }
        }
        // Emits the cache's current list without calling load(). It is meant for use after
        // loadHistory or saveHistory.
        vl0.o_2.v<List<SearchHistoryBean>> { observableEmitter ->
            if (observableEmitter.isDisposed) {
                return@v
            }
            observableEmitter.c(historyCache.getHistory())
            observableEmitter.f()
        }
            .p(RxSchedulers.applyNetworkSchedulers())
            .d(observer)
        addDisposable(observer.getDisposable())
    }

    private fun showHistory(list: List<SearchHistoryBean>) {
        val view = getViewer()
        view?.showSearchHistory(list)
    }

    override fun saveHistory(key: String) {
        // Each entry is stamped with the current time. The view is not updated until history is
        // loaded or refreshed again.
        val history = SearchHistoryBean(key, System.currentTimeMillis(), false)
        historyCache.add(history)
    }
}
