/*
 * Firebase device-check response; the JSON key message maps to msg, which is empty by default.
 */
package com.lorrenia.quasato.shared.security.token.firebase

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class FirebaseDeviceCheckRes(
    @SerializedName("message")
    var msg: String = ""
)
