package com.lorrenia.quasato.online.smgateway.bean.notify

import com.google.gson.annotations.SerializedName

/** The room's managers changed how seats are taken (gateway notify 900406): [applySeatType] as in ApplyJoinSeatConfig. */
class SetApplySeatTypeNotify {
    @SerializedName("apply_join_type")
    var applySeatType: Int = 0
}
