package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** A page of songs of the API (a room's song library, the song lists): the songs and the next page's URL (callback). */
class SongList {
    @SerializedName("song_list") var song_list: List<Song> = emptyList()
    @SerializedName("callback") var callback: String? = null

    /** One song of the page (the song lists' and adapters' name for it). */
    open class Song : SongBean() {
        /** The row's place in its list, kept on the client only. */
        @Transient var pos: Int = 0
    }
}
