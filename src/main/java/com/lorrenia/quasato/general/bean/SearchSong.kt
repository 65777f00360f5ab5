package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/**
 * A song found by search: the catalogue song with what the result list and its logs add. index,
 * logIndex, page and pos are set on the client when the song is shown.
 */
open class SearchSong : SongBean() {
    @JvmField @SerializedName("is_best_match") var isBestMatch: Boolean = false
    @SerializedName("with_suggest") var isWithSuggest: Boolean = false

    @Transient var index: Int = 0
    @Transient var logIndex: Int = 0
    @Transient var page: Int = 0
    @Transient var pos: Int = 0
    /** Whether this song came from the recommendations shown beside the results. */
    @Transient var isRecommend: Boolean = false
    /** Whether the search was made from a KTV room's song picker. */
    @Transient var ktvFrom: Boolean = false
}
