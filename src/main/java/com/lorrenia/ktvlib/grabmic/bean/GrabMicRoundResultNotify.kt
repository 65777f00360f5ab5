/*
 * A round result notice with round counters, a sing status, the user, a score and the singer's id.
 */
package com.lorrenia.ktvlib.grabmic.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import he.c_2

class GrabMicRoundResultNotify : BaseGrabMicNotify() {
    @c_2("round")
    var round: Int = 0

    @c_2("king_round")
    var kingRound: Int = 0

    @c_2("sing_status")
    var singStatus: Int = 0

    @c_2("user_info")
    var userInfo: UserInfo? = null

    @c_2("score")
    var score: Int = 0

    /**
     * It is separate from userInfo and defaults to 0.
     */
    @c_2("sing_user_id")
    var singUserId: Long = 0

    /**
     * The singStatus values are 0 for nobody, 1 for success and 2 for fail, so the default 0
     * already reads as STATUS_NO_BODY.
     */
    companion object {
        const val STATUS_NO_BODY = 0
        const val STATUS_SUCCESS = 1
        const val STATUS_FAIL = 2
    }
}
