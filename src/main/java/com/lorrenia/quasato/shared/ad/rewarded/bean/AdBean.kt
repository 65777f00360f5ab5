/*
 * Gson model for the ad entry nested in a reward result.
 */
package com.lorrenia.quasato.shared.ad.rewarded.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these
 * defaults for keys missing from the JSON.
 */
data class AdBean(
    @SerializedName("is_collected")
    var isCollected: Int = 0,

    @SerializedName("place")
    var place: String? = null,

    @SerializedName("text")
    var text: String? = null,

    @SerializedName("status_des")
    var statusDes: String = "",
)
