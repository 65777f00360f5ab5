package com.lorrenia.quasato.profile.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.playlist.model.PlayListDetailModel

/** A profile's playlists section: its first playlists and their count (keys guessed: no file names them). */
class PersonHomepagePlayListBean {
    @SerializedName("list") var playLists: MutableList<PlayListDetailModel>? = null
    @SerializedName("total") var total: Int? = null
}
