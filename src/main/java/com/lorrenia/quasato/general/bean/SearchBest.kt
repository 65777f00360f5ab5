package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** The best match of a search, shown above the results: a song, a user or a community, with its tip. */
class SearchBest {
    @JvmField @SerializedName("song") var song: SearchSong? = null
    @JvmField @SerializedName("user") var user: SearchUser? = null
    @JvmField @SerializedName("tips") var tips: String? = null
    @JvmField @SerializedName("log_index") var logIndex: Int = 0
}
