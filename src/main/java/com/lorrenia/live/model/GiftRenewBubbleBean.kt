/*
 * Parcelable model for a gift renew bubble, holding its text plus start and end times read from
 * snake_case JSON keys.
 */
package com.lorrenia.live.model

import android.os.Parcelable
import json.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GiftRenewBubbleBean(
    @SerializedName("start_time")
    var startTime: Long? = 0L,
    @SerializedName("end_time")
    var endTime: Long? = 0L,
    @SerializedName("text")
    var text: String? = null
) : Parcelable
