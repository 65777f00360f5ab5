package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** A body of the API (ApiService); Gson reads and writes it: the photo made for an upload, where its file goes and where it will be seen. */
class PhotoCreateBean {
    @SerializedName("photo_id")
    var photoId: Long = -1L

    @SerializedName("upload_url")
    var uploadUrl: String? = null

    @SerializedName("cloud_url")
    var cloudUrl: String? = null
}
