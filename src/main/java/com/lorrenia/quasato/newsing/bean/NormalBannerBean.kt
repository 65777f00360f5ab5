package com.lorrenia.quasato.newsing.bean

import com.google.gson.annotations.SerializedName

/** A plain banner of the sing home: its key, the link it opens and its background image. */
data class NormalBannerBean(
    @SerializedName("key") val key: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("bg_img") val bgImg: String? = null
)
