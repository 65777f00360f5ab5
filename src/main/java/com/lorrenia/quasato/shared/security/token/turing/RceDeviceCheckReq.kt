/*
 * Device-check request body; each property maps to a snake_case JSON key, and @Keep stops code
 * shrinking from stripping the class.
 */
package com.lorrenia.quasato.shared.security.token.turing

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class RceDeviceCheckReq(
    @SerializedName("error_code")
    var errorCode: Long,
    @SerializedName("device_token")
    var deviceToken: String?,
    @SerializedName("scene")
    var scene: Int,
    @SerializedName("device_token_yd")
    var deviceTokenYd: String?
)
