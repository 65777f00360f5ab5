/*
 * One titled group of room mode options, with its items parsed from the mode_option list.
 */
package com.lorrenia.quasato.online.bean

import androidx.annotation.Keep

import json.SerializedName

@Keep
class RoomModeGroupBean {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("mode_option")
    var element: List<RoomModeItemBean>? = null
}
