/*
 * Holds a device-token response parsed from JSON and derives a usable token and a success flag
 * from its fields.
 */
package com.lorrenia.quasato.token

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class DeviceTokenResult(
    @SerializedName("device_token") val deviceToken: String? = null,
    @SerializedName("error_code") val errorCode: Long = 0L,
    @SerializedName("error_message") val errorMessage: String? = null,
    @SerializedName("fail_token") val failToken: String? = null,
    @SerializedName("timeout_token") val timeoutToken: String? = null,
) {
    /**
     * Declared in the class body, so it is left out of the data class's equals, hashCode, copy and
     * toString.
     */
    @SerializedName("local_log_get_token_duration_millis")
    var localLogGetTokenDurationMillis: Long? = null

    /**
     * Falls back to the fail token, then the timeout token, so a token can be present even when
     * isSuccess is false.
     */
    val token: String? get() = deviceToken ?: failToken ?: timeoutToken

    /**
     * Needs both error code 0 and a non-empty device token; code 0 with a null or empty token
     * still counts as failure.
     */
    val isSuccess: Boolean get() = errorCode == SUCCESS && !deviceToken.isNullOrEmpty()

    companion object {
        const val SUCCESS = 0L
    }
}
