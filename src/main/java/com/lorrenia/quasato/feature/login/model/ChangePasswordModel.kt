/*
 * Holds the old and new passwords, plus a verification code that defaults to an empty string when
 * omitted.
 */
package com.lorrenia.quasato.feature.login.model

import he.c_2

class ChangePasswordModel(
    @JvmField
    @c_2("old_password")
    var oldPwd: String?,
    @JvmField
    @c_2("password")
    var newPwd: String?,
    @JvmField
    @c_2("verification_code")
    var verificationCode: String? = ""
)
