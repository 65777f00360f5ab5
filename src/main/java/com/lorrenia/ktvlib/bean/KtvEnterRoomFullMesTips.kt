package com.lorrenia.ktvlib.bean

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * What a full room tells a user who tries to enter it: the text for a user who can't get in, the
 * text for a VIP who can, and the VIP level from which a full room still lets a user in.
 */
@Parcelize
data class KtvEnterRoomFullMesTips(
    @SerializedName("not_enter_tips")
    var notEnterTips: String = "",
    @SerializedName("vip_enter_tips")
    var vipEnterTips: String = "",
    @SerializedName("vip_enter_level")
    var vipEnterLevel: Int = 0
) : Parcelable
