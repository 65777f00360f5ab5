package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** A page of songs of the API (a room's song library, the song lists): the songs and the next page's URL (callback). */
class SongList {
    @SerializedName("song_list") var song_list: List<SongBean> = emptyList()
    @SerializedName("callback") var callback: String? = null
}
