package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** The body of search/suppose: the page asked for and the keywords typed. */
class SearchRequest(
    @SerializedName("page") var page: Int,
    @SerializedName("keywords") var keywords: List<String>?
)
