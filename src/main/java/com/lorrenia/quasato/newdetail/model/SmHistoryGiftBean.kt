/*
 * A gift attached to a history entry: gift id, uid, count and nick. Every field is nullable.
 */
package com.lorrenia.quasato.newdetail.model

import json.SerializedName

class SmHistoryGiftBean(
    @SerializedName("gift_id")
    val giftId: String? = "",
    @SerializedName("uid")
    val uid: Long? = null,
    @SerializedName("count")
    val count: Int? = null,
    @SerializedName("nick")
    val nick: String? = ""
)
