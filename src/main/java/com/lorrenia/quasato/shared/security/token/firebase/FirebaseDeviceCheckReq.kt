/*
 * Firebase device-check request body: the token defaults to empty and the scene to null.
 */
package com.lorrenia.quasato.shared.security.token.firebase

import androidx.annotation.Keep
import json.SerializedName

@Keep
data class FirebaseDeviceCheckReq(
    @SerializedName("token")
    var firebaseToken: String = "",
    @SerializedName("scene")
    var scene: String? = null
)
