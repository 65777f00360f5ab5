/*
 * Gson model pairing a user id with that user's gift list; either field stays null when absent.
 */
package com.lorrenia.live.model.response

import com.google.gson.annotations.SerializedName

class NamedGiftModel(
    @SerializedName("user_id") var userId: String? = null,
    @SerializedName("gifts_info") var gifts: List<GiftModel>? = null
)
