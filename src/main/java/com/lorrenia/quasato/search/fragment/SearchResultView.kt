/*
 * Callbacks a search presenter uses to show models, an error, no results, or to end loading.
 */
package com.lorrenia.quasato.search.fragment

import com.lorrenia.quasato.core.mvp.MvpView

interface SearchResultView : MvpView {

    fun showModels(models: List<Any>)

    fun showError()

    fun showNoResult()

    fun hideLoading()

}
