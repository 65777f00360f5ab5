/*
 * Request body for switchVersion: the target version, plus a refresh token that Gson omits when it
 * is null.
 */
package com.lorrenia.quasato.feature.login.model

import com.google.gson.annotations.SerializedName

data class ReqSwitchVersion(
    @SerializedName("to")
    val toVersion: String,
    @SerializedName("refresh_token")
    val refreshToken: String? = null
)
