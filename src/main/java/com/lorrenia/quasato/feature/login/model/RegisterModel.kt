/*
 * Request body for the register call, written by Gson under the snake_case keys in each
 * annotation. Every field is nullable and starts as null, and by default Gson leaves null fields
 * out of the JSON.
 */
package com.lorrenia.quasato.feature.login.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RegisterModel {

    @SerializedName("email")
    var emailAddress: String? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("mode")
    var mode: String? = null

    @SerializedName("token")
    var token: String? = null

    @SerializedName("token_secret")
    var tokenSecret: String? = null

    //扩展的token, 社交媒体，服务码或类型
    @SerializedName("extra_token")
    var authServiceCode: String? = null

    @SerializedName("device_token")
    var deviceToken: String? = null

    @SerializedName("device_token_yd")
    var deviceTokenYd: String? = null

    @SerializedName("code_verifier")
    var codeVerifier: String? = null

    @SerializedName("twitter_user_id")
    var twitterUserId: String? = null

    @SerializedName("anon_device_id")
    var anonDeviceId: String? = null
}
