/*
 * Carries the inviting user and the song for a chorus invite; either may be null.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import com.lorrenia.ktvlib.common.bean.SimpleUserInfo
import com.lorrenia.quasato.online.bean.GatewaySongInfo
import he.c_2

/**
 * @Description: 邀请合唱通知
 */
class HeartbeatChorusInviteChorusNotify : BaseHeartbeatNotify() {

    @c_2("user_info")
    var userInfo: SimpleUserInfo? = null

    @c_2("song_info")
    var songInfo: GatewaySongInfo? = null
}
