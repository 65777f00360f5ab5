/*
 * Holds a ban or unban action with operator, target user and duration; op starts as OP_BAN and
 * banDuration as zero.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

class RoomBanActRequest {

    /**
     * op 取值：1：禁言，2：解除禁言
     */
    @JvmField
    var op = OP_BAN
    /**
     * Both users stay null until set, and nothing in this class checks them.
     */
    @JvmField
    var opUser: UserInfo? = null
    @JvmField
    var targetUser: UserInfo? = null

    /**
     * 禁言的持续时间
     */
    @JvmField
    var banDuration = 0

    companion object {
        const val OP_BAN = 1 //禁言，默认
        const val OP_UNBLOCK = 2 //解除禁言
    }
}
