package com.lorrenia.quasato.newsing.bean

import com.google.gson.annotations.SerializedName

/**
 * The Pro discount banner of the sing home: icon, title (replaceText1 fills its placeholder),
 * text, background, and the end of the offer in epoch seconds.
 */
data class ProPromotionBannerBean(
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("replace_text1") val replaceText1: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("background") val background: String? = null,
    @SerializedName("until") val until: Long = 0
)
