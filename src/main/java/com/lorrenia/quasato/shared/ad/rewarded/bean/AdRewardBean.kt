/*
 * Gson model for the reward data of a reward response, with the kind, icon and amount of the
 * reward, a banner place and a nested AdBean.
 */
package com.lorrenia.quasato.shared.ad.rewarded.bean

import com.google.gson.annotations.SerializedName

open class AdRewardBean {

    /**
     * Named reward kinds, but rewardType is a plain String and can hold any value the server
     * sends.
     */
    companion object {
        const val TYPE_GOLD = "gold"
        const val TYPE_SILVER = "silver"
        const val TYPE_DIAMOND = "diamond"
    }

    @SerializedName("reward_type")
    var rewardType: String? = null

    @SerializedName("reward_icon")
    var rewardIcon: String? = null

    /**
     * Stays 0 when reward_num is absent.
     */
    @SerializedName("reward_num")
    var rewardNum: Int = 0

    @SerializedName("ad_banner_place")
    var bannerPlace: String? = null

    @SerializedName("ad")
    var ad: AdBean? = null

    var text: String? = null
}
