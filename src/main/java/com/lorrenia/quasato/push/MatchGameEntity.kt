package com.lorrenia.quasato.push

import com.google.gson.annotations.SerializedName

/**
 * One kind of message the user missed while notifications were off, as the API counts them: the
 * message's type and sub type, and how many came.
 */
class MatchGameEntity(
    @SerializedName("type") val type: Int = 0,
    @SerializedName("sub_type") val subType: Int = 0,
    @SerializedName("count") val count: Int = 0
)
