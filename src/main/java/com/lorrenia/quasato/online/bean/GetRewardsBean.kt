package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

/** The rewards a user got (an invite reward notify, a claimed award): each with its icon and text. */
class GetRewardsBean {
    @SerializedName("reward_list")
    var rewardList: List<RewardListBean>? = null

    class RewardListBean {
        @SerializedName("award_icon")
        var awardIcon: String? = null

        @SerializedName("desc")
        var desc: String? = null
    }
}
