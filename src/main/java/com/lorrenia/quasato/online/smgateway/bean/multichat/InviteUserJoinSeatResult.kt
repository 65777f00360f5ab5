package com.lorrenia.quasato.online.smgateway.bean.multichat

import json.SerializedName

/** The invited user's answer to a seat invite (0: accepted, 1: declined), a room message (type 15) to the inviter. */
class InviteUserJoinSeatResult {
    @SerializedName("resultCode")
    var resultCode: Int = 0

    @SerializedName("targetUserId")
    var targetUserId: Long = 0L

    @SerializedName("targetUserName")
    var targetUserName: String? = null

    @SerializedName("opUserId")
    var opUserId: Long = 0L

    @SerializedName("opUserName")
    var opUserName: String? = null
}
