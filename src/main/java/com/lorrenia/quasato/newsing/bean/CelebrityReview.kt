/*
 * Gson model pairing a review text and its reviewer with an optional post; only the post is
 * declared nullable.
 */
package com.lorrenia.quasato.newsing.bean

import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import com.lorrenia.quasato.user.model.UserModel

import com.google.gson.annotations.SerializedName

class CelebrityReview(
        @SerializedName("review")
        val reviewContent: String,
        @SerializedName("user")
        val reviewer: UserModel,
        @SerializedName("post")
        val reviewPost: TrendResponseItemModel?
)
