package com.lorrenia.ktvlib.heartchorus.bean

import he.c_2

/**
 * @Description: 静音禁麦通知
 */
class HeartbeatChorusMuteNotify : BaseHeartbeatNotify() {
    /**
     * 麦克风状态
     */
    @c_2("mute_status")
    var muteStatus: Int? = null

    /**
     * 操作用户uid
     */
    @c_2("op_uid")
    var opUid: Long? = null
}
