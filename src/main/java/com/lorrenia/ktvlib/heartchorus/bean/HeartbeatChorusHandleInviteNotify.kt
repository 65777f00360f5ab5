/*
 * Reports the other side's answer to an invite.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import com.lorrenia.ktvlib.common.bean.SimpleUserInfo
import com.lorrenia.quasato.online.bean.GatewaySongInfo
import he.c_2

/**
 * @Description: 处理邀请通知（对方做了处理）
 */
class HeartbeatChorusHandleInviteNotify : BaseHeartbeatNotify() {

    /**
     * Only 0 counts as accepted in isAccept, and 0 is also the default, so a status that is never
     * set reads as accepted.
     */
    @c_2("handle_status")
    var handleStatus = 0

    @c_2("user_info")
    var userInfo: SimpleUserInfo? = null

    @c_2("song_info")
    var songInfo: GatewaySongInfo? = null


    /**
     * 是否接受邀请
     */
    fun isAccept() = handleStatus == 0

}
