/*
 * Parcelable holder for a KTV room alert's message text, which defaults to null.
 */
package com.lorrenia.live.model

import android.os.Parcelable
import json.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class KtvRoomAlertBean(
    @SerializedName("message")
    val message: String? = null,
) : Parcelable
