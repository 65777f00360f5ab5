package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.network.model.BaseResponseBean
import com.lorrenia.quasato.general.bean.SongBean

/** The songs of a playlist (ApiService.playlistsong / playlistsongFromId), as its page lists them. */
class PlayListSongs : BaseResponseBean() {

    @JvmField
    @SerializedName("song_list")
    var songList: List<SongLists>? = null

    /** One song of the playlist. */
    class SongLists : SongBean()
}
