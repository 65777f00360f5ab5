/*
 * Gson models for a recharge exchange config response: a list of silver-to-gold exchange options,
 * plus a task section with a base URL and task items that each carry their own reward list. Every
 * constructor parameter has a default, so Kotlin also emits a no-arg constructor that Gson can
 * use. Keys missing from the JSON then leave lists and strings null and counts at zero. The nested
 * classes only mirror the nesting of the sample above and hold no logic.
 */
package com.lorrenia.recorder.recorderlib.recharge.exchange.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 *  {
 *     "exchange_list": [
 *         {
 *             "silver": 1000,
 *             "gold": 100
 *         }
 *     ],
 *     "task": {
 *        "base_url": "",
 *        "items": [
 *             {
 *                 "key": "diamond",
 *                 "value": "已获得100钻石",
 *                 "type": "",
 *                 "ratio": 100,
 *                 "status": 1,
 *                 "status_des": "已完成",
 *                 "reward": [
 *                     {
 *                         "type": 888,
 *                         "icon": "",
 *                         "num": "10000"
 *                     }
 *                 ]
 *             }
 *         ]
 *     }
 * }
 */
data class RechargeExchangeConfigBean(
        @SerializedName("exchange_list")
        var exchangeList: List<CoinExchangeBean>? = null,

        @SerializedName("task")
        var tasks: TasksBean? = null

) : BaseResponse() {

    /**
     * One exchange option pairing a silver amount with a gold amount, such as silver 1000 with
     * gold 100 in the sample; both default to 0.
     */
    data class CoinExchangeBean(
            @SerializedName("silver")
            var silver: Int = 0,

            @SerializedName("gold")
            var gold: Int = 0

    )

    /**
     * Filled from the JSON key "task" (singular), so the property name tasks differs from the key.
     */
    data class TasksBean(

            @SerializedName("base_url")
            var baseUrl: String? = null,

            @SerializedName("items")
            var items: List<TaskItem>? = null
    ) {
        /**
         * Status arrives as a number with a separate text label in statusDes, and ratio is
         * nullable, so callers must handle a missing value.
         */
        data class TaskItem(

                @SerializedName("key")
                var key: String? = null,

                @SerializedName("value")
                var value: String? = null,

                @SerializedName("type")
                var type: String? = null,

                @SerializedName("ratio")
                var ratio: Int? = null,

                @SerializedName("status_des")
                var statusDes: String? = null,

                @SerializedName("status")
                var status: Int? = null,

                @SerializedName("reward")
                var rewards: List<Reward>? = null
        ) {
            /**
             * The count arrives as the string num rather than a number, so mRewardNum must be
             * parsed before any arithmetic.
             */
            data class Reward(
                    @SerializedName("type")
                    var mRewardType: Int? = null,

                    @SerializedName("icon")
                    var mRewardIcon: String? = null,

                    @SerializedName("num")
                    var mRewardNum: String? = null
            )
        }

    }
}
