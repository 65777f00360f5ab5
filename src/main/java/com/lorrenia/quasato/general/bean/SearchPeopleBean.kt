package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** A page of the people search (ApiService): the users, the best match, the feedback card, and whether nothing matched. */
class SearchPeopleBean {
    @JvmField @SerializedName("users") var users: MutableList<SearchUser>? = null
    @JvmField @SerializedName("best") var best: SearchBest? = null
    @JvmField @SerializedName("search_feedback") var searchFeedback: SearchFeedBackCard? = null
    @JvmField @SerializedName("no_res") var noRes: Boolean? = null
}
