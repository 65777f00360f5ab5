package com.lorrenia.quasato.online.smgateway.bean.notify

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/**
 * A seat application changed (gateway notify 900407): [notifyType] 0 applied, 1 cancelled,
 * 2 agreed (the [targetUser] takes [seatId]), 3 refused ([opFromServer]: by the server, with
 * [errorCode]), 4 invited onto [seatId]; [applyUserCount] is the list's size after it.
 */
class ApplyJoinSeatNotify {
    @SerializedName("notify_type")
    var notifyType: Int = 0

    @SerializedName("target_user")
    var targetUser: UserInfo? = null

    @SerializedName("apply_user_count")
    var applyUserCount: Int = 0

    @SerializedName("seat_id")
    var seatId: Int = 0

    @SerializedName("op_from_server")
    var opFromServer: Boolean = false

    @SerializedName("error_code")
    var errorCode: Int = 0

    fun isSeatValid(): Boolean = SeatItem.isValidSeatId(seatId)
}
