/*
 * Reports a song added to the mic queue, with the ordering user, the song and its singing id.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import com.lorrenia.ktvlib.common.bean.SimpleUserInfo
import com.lorrenia.quasato.online.bean.GatewaySongInfo
import he.c_2

/**
 * @Description: 排麦通知
 */
class HeartbeatChorusSongAddNotify : BaseHeartbeatNotify() {

    @c_2("user_info")
    var userInfo: SimpleUserInfo? = null

    @c_2("song_info")
    var songInfo: GatewaySongInfo? = null

    @c_2("singing_id")
    var singingId: String? = null
}
