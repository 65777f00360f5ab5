package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.trend.bean.LivePartyItem

/** The live and party rooms recommended to a page (the API's get-friend-live-status answer). */
class BaseRecommendLivePartyBean {
    @SerializedName("title")
    var recommendTitle: String? = null

    @SerializedName("style_version")
    var styleVersion: Int = 0

    @SerializedName("items")
    var recommendList: List<LivePartyItem>? = null
}
