package com.lorrenia.quasato.ktv.bean.feed

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.BannerBean

/** The banner row of the party square's feed: its banners and its place in the list. */
class PartyFeedBannerBean {
    @SerializedName("banner_list")
    var bannerList: List<BannerBean>? = null

    /** The row's index in the feed. */
    @Transient
    var posInList: Int = 0

    /** Whether the row's show was logged. */
    @Transient
    var logged: Boolean = false
}
