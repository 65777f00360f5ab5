package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** A page of the tag search (ApiService): the tags and the feedback card. */
class SearchTagBean {
    @SerializedName("tags") var tags: List<SearchTag>? = null
    @SerializedName("search_feedback") var searchFeedback: SearchFeedBackCard? = null
}
