package com.lorrenia.quasato.sing.bean

import com.google.gson.annotations.SerializedName

/** A singer card of the sing home: the singer and the songs shown under it. */
class ArtistBean {
    @SerializedName("artist") var artist: Artist? = null
    @SerializedName("songs") var songs: List<SongBean>? = null

    class Artist {
        @SerializedName("id") var id: String? = null
        @SerializedName("artist_id") var artistId: Long = 0
        @SerializedName("name") var name: String? = null
        @SerializedName("profile_image") var profileImage: String? = null
    }
}
