package com.lorrenia.quasato.search.fragment

import com.lorrenia.quasato.core.mvp.BasePresenter
import log.LogParams

/**
 * Search presenters drive a SearchResultView and also supply logging parameters through LogParams.
 */
abstract class SearchFragmentPresenter : BasePresenter<SearchResultView>(), LogParams {

    abstract fun refresh()

    /** The view the presenter drives: BasePresenter's getViewClass under the name the presenters write. */
    abstract fun viewClass(): Class<*>

    override fun getViewClass(): Class<*> = viewClass()

    /** The page type the presenter logs under. */
    abstract fun getPageType(): String

    /** The source of the events logged on the page: its page type. */
    override fun getSourceName(): String = getPageType()
}
