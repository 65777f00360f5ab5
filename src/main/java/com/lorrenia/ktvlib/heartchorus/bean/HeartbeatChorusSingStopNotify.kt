/*
 * Reports that a song was stopped and by whom; opUserId is nullable but starts at 0.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import he.c_2

/**
 * @Description: 歌曲停止演唱通知
 */
class HeartbeatChorusSingStopNotify : BaseHeartbeatNotify() {

    @c_2("op_user_id")
    var opUserId: Long? = 0L

    @c_2("op_user_name")
    var opUserName: String? = null

}
