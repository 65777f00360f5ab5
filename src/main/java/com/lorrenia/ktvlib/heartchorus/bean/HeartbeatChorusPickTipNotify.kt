/*
 * A heart-marker reminder naming the operating user's uid, which defaults to 0.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import he.c_2

/**
 * @Description: 心标操作提醒通知
 */
class HeartbeatChorusPickTipNotify : BaseHeartbeatNotify() {

    @c_2("op_uid")
    var opUid = 0L
}
