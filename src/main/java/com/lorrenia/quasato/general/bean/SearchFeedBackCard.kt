package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** The "how was this search" card of a result list: where it stands (index) and what it asks. */
class SearchFeedBackCard {
    @SerializedName("index") var index: Int? = null
    @SerializedName("experience") var experience: Experience? = null

    /** The card's question; the client fills in the keyword, search type and text. */
    class Experience {
        @SerializedName("feed_text") var feedText: String? = null
        var keyWord: String? = null
        var searchType: String? = null
    }
}
