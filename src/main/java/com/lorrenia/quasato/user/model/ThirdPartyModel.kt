package com.lorrenia.quasato.user.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a third-party sign-in hands back to the login pages (the "key_connect_data" extra), one
 * class a provider; the login request sends its token on to the API.
 */
class ThirdPartyModel private constructor() {

    @Parcelize
    data class FacebookModel(val token: String?) : Parcelable

    /** Google's ID token and the server auth code the API exchanges. */
    @Parcelize
    data class GoogleModel(val token: String?, val serviceAuthCode: String?) : Parcelable

    /** A VK access token as the VK SDK gives it. */
    @Parcelize
    data class VkModel(
        val userId: String?,
        val accessToken: String?,
        val secret: String?,
        val email: String?,
        val phone: String?,
        val phoneAccessKey: String?,
        val created: String?
    ) : Parcelable

    /** A verified phone number's token from the phone login page. */
    @Parcelize
    data class AccountKitModel(val token: String?) : Parcelable
}
