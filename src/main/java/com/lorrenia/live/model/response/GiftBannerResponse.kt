/*
 * Models gift panel banner data: a top banner image and link, a map of integer pairs under
 * "gift_banner_relation", and a list of individual gift banners. The companion maps a page index
 * to a lowercase work-type string.
 */
package com.lorrenia.live.model.response

import json.SerializedName

import java.util.ArrayList
import java.util.HashMap

class GiftBannerResponse : BaseResponse() {
    @SerializedName("data")
    var bannerData: PanelBanner? = null

    class PanelBanner {
        @SerializedName("gift_banner_relation")
        var giftBannerRelation: HashMap<Int, Int>? = null
        @SerializedName("banner")
        var bannerUrl: String? = null
        @SerializedName("url")
        var targetUrl: String? = null
        @SerializedName("gift_banners")
        var giftBanners: ArrayList<GiftBanner>? = null
    }

    class GiftBanner {
        @SerializedName("id")
        var bannerId: Int? = null
        @SerializedName("banner_image")
        var bannerUrl: String? = null
        @SerializedName("url")
        var targetUrl: String? = null
        @SerializedName("activity_id")
        var activityId: Int? = null
    }

    companion object {
        /**
         * Pages 2 and 3 both give "ktv", and 5 and 7 both give "chat". Any unlisted index, such as
         * 6 or -1, gives an empty string rather than null.
         */
        fun getWorkTypeByPage(page: Int): String {
            return when (page) {
                0 -> RECORDING
                1 -> LIVE
                2, 3 -> KTV
                4 -> VOCAL
                5, 7 -> CHAT
                else -> ""
            }
        }

        private const val RECORDING = "recording"
        private const val LIVE = "live"
        private const val KTV = "ktv"
        private const val VOCAL = "vocal"
        private const val CHAT = "chat"
    }
}
