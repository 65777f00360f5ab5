package com.lorrenia.quasato.general.bean

import com.google.gson.annotations.SerializedName

/** A search password's banner: its picture, title and text, and the deeplink a tap opens. */
class SearchPasswordInfo {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("desc_info")
    var descInfo: String? = null

    @SerializedName("image_path")
    var imagePath: String? = null

    @SerializedName("deeplink")
    var deeplink: String? = null
}
