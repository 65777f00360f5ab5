package com.lorrenia.quasato.user.guide.modle

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

/**
 * Invite-code check result. Only content may be null.
 */
class CheckInviteCodeResp(
        @c_2("content")
        var content: String?,
        @c_2("available")
        var available: Boolean,
) : BaseResponse() {
    /** Whether the code may be used ([available]). */
    fun isValid(): Boolean = available

    /** The server's text about the code ([content]). */
    fun getMessage(): String? = content
}
