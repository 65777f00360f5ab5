package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.SongBean

/** A body of the API (ApiService); Gson reads and writes it: the songs of one song category. */
class CategorySongListResponse {
    @SerializedName("songs")
    var songs: List<SongBean>? = null
}
