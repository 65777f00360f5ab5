package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** A body of the API (ApiService); Gson reads and writes it: a song's artists. */
class SongDetailArtistBean {
    @SerializedName("artists") var artists: ArrayList<Artist>? = null
}
