package com.lorrenia.quasato.user.model

import json.SerializedName

/**
 * Description:粉丝团
 */
class FansGroupInfo(
        @SerializedName("icon")
        val icon: String = "",
        @SerializedName("bg_icon")
        val bgIcon: String = "",
        @SerializedName("h5_link")
        val h5Link: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("fan_count")
        val fanCount: Long = 0
)
