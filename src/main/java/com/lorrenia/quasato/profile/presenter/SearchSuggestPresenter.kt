/*
 * Drives a profile search box. Empty input clears the view and shows its empty state. Other input
 * starts an instant profile search whose results become suggestion beans shown on the main thread.
 * searchWithKey clears the suggestions, shows loading and asks the view to open the full search
 * for the key.
 */
package com.lorrenia.quasato.profile.presenter

import android.text.TextUtils
import app.core.MelodiApplication as MainApplication
import com.lorrenia.quasato.bean.local.SearchSuggestBean
import com.lorrenia.quasato.general.bean.SearchOptions
import contract.BaseSuggestPresenter
import gm0.Schedulers
import util.IdGenerator
import yl0.AndroidSchedulers

class SearchSuggestPresenter : BaseSuggestPresenter() {
    override fun showEmptyState() {
        view?.run {
            hideLoading()
            clearSuggestions()
            showEmptyView()
        }
    }

    override fun searchSuggestions(key: String) {
        // Runs on every call, before the empty check, so an empty key also updates IdGenerator.
        IdGenerator.update(System.currentTimeMillis())
        if (TextUtils.isEmpty(key)) {
            view?.run {
                showEmptyView()
                clearSuggestions()
                hideLoading()
            }
        } else {
            view?.run {
                hideLoading()
                // Hides any current indicator before showing it again for the new request.
                showLoading()
            }
            addDisposable2(
                MainApplication.getAppComponent()
                    .apiClient
                    .searchProfileInstant(key)
                    .map { toSuggestBeans(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Earlier requests are not disposed. Each response reaches the view with
                        // the key it was requested for.
                        deliverSuggests(key, it)
                    }, {
                        // Only reads the error's message. The view, including its loading
                        // indicator, is left unchanged.
                        logError(it)
                    })
            )
        }
    }

    /**
     * An empty key does nothing, not even hiding loading.
     */
    override fun searchWithKey(key: String, needCloseFragment: Int) {
        if (!TextUtils.isEmpty(key)) {
            view?.run {
                hideLoading()
                clearSuggestions()
                showLoading()
                navigateToSearch(key, needCloseFragment)
            }
        }
    }

    private fun toSuggestBeans(searchOptions: SearchOptions): ArrayList<SearchSuggestBean> {
        return arrayListOf<SearchSuggestBean>().apply {
            searchOptions.items?.forEach {
                // Every item gets the constant type 6 and the response's shared rInfo. Null items
                // give an empty list.
                add(SearchSuggestBean(it, 6, searchOptions.rInfo))
            }
        }
    }

    private fun deliverSuggests(key: String, searchSuggestBeen: ArrayList<SearchSuggestBean>) {
        view?.showSuggestions(searchSuggestBeen, key)
    }

    private fun logError(throwable: Throwable) {
        throwable.message
    }
}
