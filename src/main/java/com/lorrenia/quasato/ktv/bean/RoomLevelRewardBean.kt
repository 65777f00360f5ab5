package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** One reward of a room level: its icon and its text (HTML). */
class RoomLevelRewardBean {
    @JvmField
    @SerializedName("icon")
    var icon: String? = null

    @JvmField
    @SerializedName("content")
    var content: String? = null
}
