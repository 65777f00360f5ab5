package com.lorrenia.quasato.ktv.bean

import json.SerializedName

/** A room's auto-invite to a seat: whether it is on, its chance (0-1), the shows a day and the pause between them. */
class MultiAutoInviteSeatBean {
    @SerializedName("is_invite")
    var isInvite: Boolean = false

    @SerializedName("invite_pr")
    var invitePr: Double = 0.0

    @SerializedName("invite_num")
    var inviteNum: Int = 0

    @SerializedName("cooling_time")
    var coolingTime: Long = 0L
}
