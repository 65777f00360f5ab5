package com.lorrenia.quasato.sing.bean

import com.google.gson.annotations.SerializedName

/** A song card of the sing home (a ranking, a popular list): its title, its songs and the link that opens the whole list. */
open class BaseCardSongBean {
    @SerializedName("title")
    var title: String = ""

    @SerializedName("callback")
    var callback: String? = null

    @SerializedName("container_key")
    var containerKey: String? = null

    @SerializedName("songs")
    var songList: List<SongBean>? = null

    fun toSongTabParcelable(): SongCardParcelable = SongCardParcelable(this)
}
