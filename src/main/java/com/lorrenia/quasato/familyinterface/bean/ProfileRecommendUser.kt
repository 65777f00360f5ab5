package com.lorrenia.quasato.familyinterface.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.AdvanceUserModel

/** A user recommended on a profile for the family's invitation: why, whether invited already, the invite's text. */
class ProfileRecommendUser {
    @SerializedName("user")
    var user: AdvanceUserModel? = null

    @SerializedName("reason")
    var reason: String? = null

    @SerializedName("rcmd_type")
    var rcmdType: Int? = null

    @SerializedName("invite_status")
    var inviteStatus: Int? = null

    @SerializedName("invite_text")
    var inviteText: String? = null

    companion object {
        const val INVITE_STATUS_INVITED = 1
    }
}
