package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** The server's answer to a created family album: the new album's id. */
class FamilyAlbumCreateResponse {
    @SerializedName("album_id")
    var albumId: Long? = null
}
