package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** The "were these results useful?" card of a search: its question and reasons; the client adds the tab and keyword it answers for. */
class SearchFeedBackBean {
    @SerializedName("title") var title: String? = null
    @SerializedName("reasons") var reasons: List<SearchFeedbackReason>? = null

    @Transient @JvmField var searchType: String? = null
    @Transient @JvmField var keyWord: String? = null

    fun setSearchType(type: String?) { searchType = type }

    fun setKeyWord(keyword: String?) { keyWord = keyword }
}
