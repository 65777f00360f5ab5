/*
 * Pairs a user id with a portrait string, the element type of RecommendFriendItem.recommendUsers.
 */
package com.lorrenia.quasato.user.model

import json.SerializedName

data class RecommendFriendItemRecommendReasonUser(
    @SerializedName("user_id")
    @JvmField
    var userId: String? = null,

    @SerializedName("portrait")
    @JvmField
    var portrait: String? = null
)
