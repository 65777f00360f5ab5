/*
 * Marks the start of a song with its singing id, the user who ordered it, the song, and how the
 * parts are split as a map from Long keys to Int values.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import com.lorrenia.ktvlib.common.bean.SimpleUserInfo
import com.lorrenia.quasato.online.bean.GatewaySongInfo
import he.c_2

/**
 * @Description: 演唱开始通知
 */
class HeartbeatChorusSingStartNotify : BaseHeartbeatNotify() {

    @c_2("singing_id")
    var singingId: String? = null

    @c_2("user_info")
    var orderUserInfo: SimpleUserInfo? = null

    @c_2("song_info")
    var songInfo: GatewaySongInfo? = null

    /**  演唱分配数据  */
    @c_2("sing_part")
    var singPart: Map<Long, Int>? = null
}
