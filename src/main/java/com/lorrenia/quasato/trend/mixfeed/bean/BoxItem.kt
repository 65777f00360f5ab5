/*
 * One treasure box in a reward list, with its limits, icon, name, position and status read from
 * JSON.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import androidx.annotation.Keep
import json.SerializedName

@Keep
class BoxItem {

    companion object {

        /**
         * These constants match the status field: 0 closed, 1 ready to claim, 2 opened.
         */
        const val STATUS_CLOSE = 0

        const val STATUS_CAN_REWARD = 1

        // 已开启
        const val STATUS_OPEN = 2
    }

    //最多可领取数量
    @JvmField
    @SerializedName("max")
    var max = 0

    //最少需要时长
    @JvmField
    @SerializedName("min")
    var min = 0

    @JvmField
    @SerializedName("icon")
    var icon:String? = null

    //箱子名字
    @JvmField
    @SerializedName("name")
    var name:String? = null

    //在第几个位置
    @JvmField
    @SerializedName("pos")
    var pos = 0

    //状态
    //0 关闭状态
    //1 可领取状态
    //2 已开启状态
    @JvmField
    @SerializedName("status")
    var status = 0
}
