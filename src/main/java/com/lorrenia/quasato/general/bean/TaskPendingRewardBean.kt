/*
 * JSON model with nested "data" keys: the outer "data" holds TaskPendingRewardData, and that
 * object's own "data" holds PendingRewardData with the Long amounts silverCoin and coin, which are
 * 0 until set.
 */
package com.lorrenia.quasato.general.bean

import json.SerializedName

class TaskPendingRewardBean {
    @SerializedName("data")
    var data: TaskPendingRewardData? = null

    class PendingRewardData {
        @SerializedName("silver_coin")
        var silverCoin: Long = 0
        @SerializedName("coin")
        var coin: Long = 0

        override fun toString(): String {
            return "PendingRewardData(silverCoin=$silverCoin, coin=$coin)"
        }
    }

    class TaskPendingRewardData {
        /**
         * intervalTime starts at 30 and maxNum at 3, so these values remain whenever nothing
         * assigns them.
         */
        @SerializedName("interval_time")
        var intervalTime: Long = 30
        @SerializedName("max_num")
        var maxNum: Int = 3

        @SerializedName("data")
        var pendingData: PendingRewardData? = null
        override fun toString(): String {
            return "TaskPendingRewardData(intervalTime=$intervalTime, maxNum=$maxNum, pendingData=$pendingData)"
        }
    }
}
