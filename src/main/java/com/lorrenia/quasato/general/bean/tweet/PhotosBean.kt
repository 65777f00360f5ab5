package com.lorrenia.quasato.general.bean.tweet

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.shared.models.UserAlbum

/** The photos of a recording's moment (its MV pictures). */
class PhotosBean {
    @SerializedName("items") var items: MutableList<UserAlbum.UserAlbumPhoto>? = null
}
