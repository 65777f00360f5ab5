package com.lorrenia.quasato.online.bean

import androidx.annotation.Keep
import json.SerializedName

/** A party room's request to switch to the mode named by its key. */
@Keep
class RoomModeOptionBean(
    @SerializedName("room_id") val roomId: Long,
    @SerializedName("mode_key") val modeKey: String?,
)
