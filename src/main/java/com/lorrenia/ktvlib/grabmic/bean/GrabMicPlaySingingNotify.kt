/*
 * A singing notice for a round that names the user who got the mic.
 */
package com.lorrenia.ktvlib.grabmic.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import he.c_2

class GrabMicPlaySingingNotify : BaseGrabMicNotify() {
    @c_2("round")
    var round: Int = 0

    @c_2("king_round")
    var kingRound: Int = 0

    @c_2("user_info")
    var getSingUser: UserInfo? = null

    /**
     * This is the only field with no key tag, and it defaults to false.
     */
    var incomplete = false
}
