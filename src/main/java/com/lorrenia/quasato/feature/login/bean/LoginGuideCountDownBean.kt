/*
 * Holds a countdown state parsed from JSON, with an end timestamp and an ended flag.
 */
package com.lorrenia.quasato.feature.login.bean

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class LoginGuideCountDownBean(
    @SerializedName("end_ts") val endTs: Long? = null,
    @SerializedName("is_end") val isEnd: Boolean? = null,
)
