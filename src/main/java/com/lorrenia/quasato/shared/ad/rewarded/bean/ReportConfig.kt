/*
 * Report settings from getRewardAdTranId: a timeout and two lists of places.
 */
package com.lorrenia.quasato.shared.ad.rewarded.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking tools from removing or renaming these fields, which Gson fills by
 * reflection.
 */
@Keep
class ReportConfig {
    @SerializedName("timeout")
    var timeOut: Int = 0

    @SerializedName("enable_places")
    var enablePlaces: List<String>? = null

    @SerializedName("no_client_reward_places")
    var noClientRewardPlace: List<String>? = null
}
