package com.lorrenia.quasato.bean.RequestBean

import com.google.gson.annotations.SerializedName

/** A body of the API (ApiService); Gson reads and writes it. */
class PlaylistShareRequest {
    @SerializedName("playlist_id") var playListId: Long = 0
    @SerializedName("channel") var channel: Int = 0
}
