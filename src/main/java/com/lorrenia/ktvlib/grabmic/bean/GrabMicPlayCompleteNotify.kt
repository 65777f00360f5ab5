/*
 * A play-complete notice with round counters, a user and a boolean isGet flag.
 */
package com.lorrenia.ktvlib.grabmic.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import he.c_2

class GrabMicPlayCompleteNotify : BaseGrabMicNotify() {
    @c_2("round")
    var round: Int = 0

    @c_2("king_round")
    var kingRound: Int = 0

    @c_2("user_info")
    var userinfo: UserInfo? = null

    /**
     * The is_get key maps to isGet, which stays false when it is never assigned.
     */
    @c_2("is_get")
    var isGet:Boolean = false
}
