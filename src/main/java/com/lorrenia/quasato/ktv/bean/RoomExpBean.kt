package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** A room's experience toward its next level, as the room's info bar shows it. */
class RoomExpBean {
    @SerializedName("exp")
    var exp: Long = 0L

    @SerializedName("next_level_exp")
    var nextLevelExp: Long = 0L
}
