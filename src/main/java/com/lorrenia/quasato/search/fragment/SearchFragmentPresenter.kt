package com.lorrenia.quasato.search.fragment

import com.lorrenia.quasato.core.mvp.BasePresenter
import log.LogParams

/**
 * Search presenters drive a SearchResultView and also supply logging parameters through LogParams.
 */
abstract class SearchFragmentPresenter : BasePresenter<SearchResultView>(), LogParams {

    abstract fun refresh()
}
