/*
 * Envelope for a reward call, holding an error code, a message and the reward data.
 */
package com.lorrenia.quasato.shared.ad.rewarded.bean

import com.google.gson.annotations.SerializedName

class AdRewardResponse {

    /**
     * Defaults to 0 when error_code is absent from the JSON.
     */
    @SerializedName("error_code")
    var code: Int = 0

    @SerializedName("error_msg")
    var msg: String? = null

    @SerializedName("data")
    var data: AdRewardBean? = null
}
