package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** One choice of a room setting (who may take a seat, how seats are applied for): its id and label. */
class RoomConfigOptionItem {
    @JvmField
    @SerializedName("option_id")
    var optionId: Int = 0

    @JvmField
    @SerializedName("option_name")
    var optionName: String? = null
}
