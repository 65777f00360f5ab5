/*
 * Result of opening a box: an optional reward with icons, a first-open flag, button text, a status
 * code and a title, each read from JSON under its SerializedName key.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import androidx.annotation.Keep
import json.SerializedName

@Keep
class BoxRewardModel {
    @SerializedName("reward")
    var reward: RewardModel? = null

    /**
     * A nested class, not an inner one, so it is created without a BoxRewardModel instance.
     */
    class RewardModel {

        //奖励icon
        @SerializedName("reward_icons")
        var icons: MutableList<String>? = null
        //是否是第一次打开宝箱
        @SerializedName("is_first_open")
        var isFirstOpen: Boolean = false

        //按钮名
        @SerializedName("button_name")
        var name: String? = null

        //奖励状态
        @SerializedName("reward_status")
        var status = 0

        //文字标题
        @SerializedName("title")
        var title: String? = null
    }
}
