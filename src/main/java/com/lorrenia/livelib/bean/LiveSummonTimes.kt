package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

/** The anchor's summons left today and the seconds until gifters / fans may be summoned again (keys guessed). */
class LiveSummonTimes : BaseResponse() {
    @c_2("times")
    var times: Int = 0

    @c_2("gifter_time")
    var gifterTime: Long = 0

    @c_2("fans_time")
    var fansTime: Long = 0
}
