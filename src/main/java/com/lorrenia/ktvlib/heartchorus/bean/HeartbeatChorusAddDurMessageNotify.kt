/*
 * Carries the finish time for an added-duration notice, as a Long.
 */
package com.lorrenia.ktvlib.heartchorus.bean

import he.c_2

/**
 * @Description: 加时提示通知
 */
class HeartbeatChorusAddDurMessageNotify : BaseHeartbeatNotify() {

    @c_2("end_time")
    var finishTime: Long = 0L
}
