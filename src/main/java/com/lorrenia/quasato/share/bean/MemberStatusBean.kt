/*
 * Pairs a cid with an integer user status, and names the normal, remove and block status codes.
 */
package com.lorrenia.quasato.share.bean

import androidx.annotation.Keep
import he.c_2

@Keep
data class MemberStatusBean(
    var cid: String,
    @c_2("user_status")
    var userStatus: Int
) {
    companion object {
        const val STATUS_REMOVE = 5
        const val STATUS_BLOCK = 6
        const val STATUS_NORMAL = 0
    }
}
