package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

/** A live's cover picture on the server: its link, once uploaded. */
class CoverImage {
    @SerializedName("is_been_uploaded")
    var is_been_uploaded: Boolean = false

    @SerializedName("photo_url")
    var photo_url: String? = null
}
