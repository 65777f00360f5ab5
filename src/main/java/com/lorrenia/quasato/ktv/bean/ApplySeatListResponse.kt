/*
 * Gson-mapped response for seat applications: the available options, whether the user can manage
 * or has already applied, the applying users, and the current apply-type and who-can-seat options.
 */
package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

class ApplySeatListResponse {
    @JvmField
    @SerializedName("apply_seat_option_list")
    var applySeatOptionList: List<RoomConfigOptionItem>? = null

    @JvmField
    @SerializedName("can_manage")
    var canManage: Boolean = false

    @JvmField
    @SerializedName("have_apply")
    var haveApply: Boolean = false

    @JvmField
    @SerializedName("user_list")
    var userList: List<UserInfo>? = null

    @JvmField
    @SerializedName("apply_seat_type")
    var applySeatType: RoomConfigOptionItem? = null

    @JvmField
    @SerializedName("who_can_seat")
    var whoCanSeat: RoomConfigOptionItem? = null
}
