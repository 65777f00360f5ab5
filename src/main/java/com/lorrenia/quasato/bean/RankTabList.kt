package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.sing.bean.BaseCardSongBean
import com.lorrenia.quasato.sing.bean.SongCardParcelable

/** A body of the API and its callers (ApiService); Gson reads and writes it: the rank page's tabs (library/tab-list). */
class RankTabList {
    @SerializedName("tab_list")
    var tabs: List<BaseCardSongBean>? = null

    /** One pager tab a card, in the server's order; none when the list is missing. */
    fun toSongCardParcelableArray(): Array<SongCardParcelable> =
        tabs.orEmpty().map { it.toSongTabParcelable() }.toTypedArray()
}
