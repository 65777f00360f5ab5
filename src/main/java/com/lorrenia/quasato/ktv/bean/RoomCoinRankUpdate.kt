package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/**
 * Room coin rank 更新
 *
 */
data class RoomCoinRankUpdate(
    @SerializedName("num")
    var num: String? = null
)
