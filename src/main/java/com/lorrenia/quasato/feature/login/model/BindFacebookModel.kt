/*
 * Pairs a nullable UserAuth with a nullable token string, and data class equality compares both
 * fields.
 */
package com.lorrenia.quasato.feature.login.model

import androidx.annotation.Keep
import he.c_2

@Keep
data class BindFacebookModel(
    @JvmField
    @c_2("auth")
    var auth: UserAuth?,
    @JvmField
    @c_2("token")
    var token: String?
)
