package com.lorrenia.quasato.general.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The user's recharge channel as stored (user_recharge_channel): type 1 recharges at [url] instead of the store. */
@Keep
class RechargeChannel {
    @SerializedName("recharge_type")
    var rechargeType: Int = 0

    @SerializedName("url")
    var url: String? = null
}
