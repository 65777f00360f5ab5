package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** A boost of a room's experience while it runs ([desc] what the info bar shows of it). */
class RoomExpBuff {
    @SerializedName("desc")
    var desc: String? = null
}
