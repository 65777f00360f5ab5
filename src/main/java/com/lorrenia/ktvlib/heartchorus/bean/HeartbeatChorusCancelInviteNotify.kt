/*
 * Carries the user who cancelled a chorus invite and the song it was for; both fields stay null
 * unless set.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import com.lorrenia.ktvlib.common.bean.SimpleUserInfo
import com.lorrenia.quasato.online.bean.GatewaySongInfo
import he.c_2

/**
 * @Description: 取消邀请
 */
class HeartbeatChorusCancelInviteNotify : BaseHeartbeatNotify() {

    @c_2("user_info")
    var userInfo: SimpleUserInfo? = null

    @c_2("song_info")
    var songInfo: GatewaySongInfo? = null
}
