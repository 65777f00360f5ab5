package com.lorrenia.quasato.share.model

import com.google.gson.annotations.SerializedName

/** The recommend song share card's offer: shown or not, and how many listeners a post reaches (keys guessed). */
data class RecommendSongShareResult(
    @SerializedName("is_show") val isShow: Boolean = false,
    @SerializedName("exposure") val exposure: Int = 0,
)
