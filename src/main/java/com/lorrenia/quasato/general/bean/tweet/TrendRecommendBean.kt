package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** Why a feed item was recommended (the trend log's "reason"): the user tags shown on the card. */
@Parcelize
data class TrendRecommendBean(
    @SerializedName("user_tags") var userTags: List<String>? = null
) : Parcelable
