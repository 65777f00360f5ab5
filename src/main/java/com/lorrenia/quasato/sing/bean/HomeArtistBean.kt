package com.lorrenia.quasato.sing.bean

import com.google.gson.annotations.SerializedName

/** The sing home's singers row: its title and the singer cards it pages through. */
class HomeArtistBean {
    @SerializedName("title") var title: String? = null
    @SerializedName("artists") var artists: List<ArtistBean>? = null
}
