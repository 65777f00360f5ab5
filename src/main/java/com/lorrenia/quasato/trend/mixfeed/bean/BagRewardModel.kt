/*
 * Reward state for a bag of treasure boxes, read from JSON under the SerializedName keys; the
 * counts start at 0 and the text and box list start at null.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import androidx.annotation.Keep
import json.SerializedName

@Keep
class BagRewardModel {
    //  剩余打开次数
    @SerializedName("left_times")
    var leftTimes: Int = 0

    // 底下提示的文字
    @SerializedName("reward_notice_text")
    var noticeText: String? = null

    // 当前要领取的金币数
    @SerializedName("receive_silver")
    var receiveSilver: Int = 0

    //当前次数下，下次奖励的金币数
    @SerializedName("next_receive_silver_num")
    var nextReceiveSilverNum: Int = 0

    // 当前已打开次数
    @SerializedName("receive_times")
    var receiveTimes: Int = 0

    // 宝箱列表
    @SerializedName("treasure_box_list")
    var treasureBoxList: List<BoxItem>? = null
}
