package com.lorrenia.quasato.familylib.bean

import com.google.gson.annotations.SerializedName

/** The photos added to a family album: the album and each photo's link once uploaded. */
class FamilyUploadPhotosBean(
    @SerializedName("album_id") val albumId: Long?,
    @SerializedName("images") val images: List<Image>
) {
    class Image(@SerializedName("url") val url: String)
}
