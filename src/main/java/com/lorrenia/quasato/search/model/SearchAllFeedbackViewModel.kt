package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchFeedBackBean

/**
 * The feedback card at the end of a search's results, for the search type it was made with.
 */
class SearchAllFeedbackViewModel {
    var searchFeedBackBean: SearchFeedBackBean? = null
    private var type: Int = 0
    val searchType: Int get() = type

    fun setSearchType(type: Int) {
        this.type = type
    }
}
