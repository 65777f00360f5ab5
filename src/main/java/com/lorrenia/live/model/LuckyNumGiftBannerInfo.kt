package com.lorrenia.live.model

import com.google.gson.annotations.SerializedName

/**
 * The lucky-number gift banner of a live room (LiveRoomConfig's "lucky_number_info"): today's
 * number (0-9), the three top senders and the page the banner opens.
 */
class LuckyNumGiftBannerInfo {
    @SerializedName("lucky_number")
    var luckNum: Int? = null

    @SerializedName("top3_user")
    var top3User: List<TopUser>? = null

    @SerializedName("url")
    var url: String? = null
}

/** One of the lucky-number banner's top senders: their avatar. */
class TopUser {
    @SerializedName("profile")
    var profile: String? = null
}
