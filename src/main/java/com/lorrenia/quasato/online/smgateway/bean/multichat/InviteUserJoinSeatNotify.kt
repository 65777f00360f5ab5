package com.lorrenia.quasato.online.smgateway.bean.multichat

import json.SerializedName

/** A manager's invite to a seat, as a room message (type 5) to the invited user. */
class InviteUserJoinSeatNotify {
    @SerializedName("seatId")
    var seatId: Int = 0

    @SerializedName("opUserId")
    var opUserId: Long = 0L

    @SerializedName("opUserName")
    var opUserName: String? = null

    @SerializedName("userName")
    var userName: String? = null
}
