package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/**
 * A page of a family's albums: the albums, with, on the first page, whether the user may create
 * one, the album page's about text and the family's album count; callback is the next page's link.
 */
class FamilyAlbumListBean {
    @SerializedName("albums")
    var albums: List<FamilyAlbumInfo>? = null

    @SerializedName("can_create")
    var canCreate: Boolean = false

    @SerializedName("about")
    var about: String? = null

    @SerializedName("album_count")
    var albumCount: Int? = null

    @SerializedName("callback")
    var callback: String? = null
}
