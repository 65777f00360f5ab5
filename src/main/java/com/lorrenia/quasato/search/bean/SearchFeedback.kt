package com.lorrenia.quasato.search.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.SearchFeedBackBean

/** The feedback part of a search's answer: the experience card to show under the results. */
class SearchFeedback {
    @SerializedName("experience") var experience: SearchFeedBackBean? = null
}
