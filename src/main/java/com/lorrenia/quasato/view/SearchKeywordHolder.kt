package com.lorrenia.quasato.view

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.models.search.HotKeywordBean
import com.lorrenia.quasato.shared.view.R

/**
 * The search bar's default entry: the plain search hint shown before and after the hot words. A
 * search started while it shows carries its keyword, which the search page tells from a hot word.
 */
class SearchKeywordHolder private constructor() : HotKeywordBean() {
    init {
        keyword = ResourceUtils.getString(R.string.search_default_keyword)
    }

    companion object {
        @JvmStatic
        val instance: SearchKeywordHolder by lazy { SearchKeywordHolder() }

        fun createDefault() = instance
        fun defaultKeyword() = instance
        fun placeholder() = instance
        fun createItem() = instance
    }
}
