package com.lorrenia.ktvlib.heartchorus.bean

import he.c_2

/**
 * @Description: 完成选心后的奖励通知
 */
class HeartbeatChorusPickDoneRewardNotify(

    @c_2("gift_id")
    var giftId: Int = 0,

    @c_2("gift_icon")
    var giftIcon: String? = null,

    @c_2("key")
    var rewardKey: String? = null,

    ) : BaseHeartbeatNotify()
