/*
 * Request body with a partner id, a source that defaults to "check", and an optional rInfo that
 * can be set after construction.
 */
package com.lorrenia.buddy.buddy.bean

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class BuddyCheckRequest(
    @SerializedName("partner_id")
    val partnerId: Long,
    @SerializedName("source")
    val source: String = "check",
    @SerializedName("r_info")
    var rInfo: String? = null
)
