/*
 * JSON bean for the room mode screen: whether a room has already been created, plus the groups of
 * mode options.
 */
package com.lorrenia.quasato.online.bean

import androidx.annotation.Keep

import json.SerializedName

@Keep
class RoomModeDataBean {
    @JvmField
    @SerializedName("has_create_room")
    var hasCreateRoom = false
    @JvmField
    @SerializedName("mode_info")
    var modeList: List<RoomModeGroupBean>? = null
}
