/*
 * Describes an email check: isValid starts false, while the invalid code, the invalid message, the
 * address and its token start null until assigned.
 */
package com.lorrenia.quasato.feature.login.model

import androidx.annotation.Keep
import he.c_2

@Keep
class CheckEmailModel {
    @JvmField
    @c_2("valid")
    var isValid: Boolean? = false

    @JvmField
    @c_2("invalid_code")
    var invalidCode: Int? = null

    @JvmField
    @c_2("invalid_message")
    var invalidMessage: String? = null

    @JvmField
    @c_2("email")
    var emailAddress: String? = null

    @JvmField
    @c_2("email_token")
    var emailToken: String? = null
}
