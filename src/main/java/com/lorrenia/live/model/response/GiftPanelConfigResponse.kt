/*
 * Holds the gift panel config, whose only payload is a first-charge banner with an id, a deeplink,
 * its text, banner text and an icon. A companion helper turns a page index into a play-type
 * string.
 */
package com.lorrenia.live.model.response

import he.c_2

class GiftPanelConfigResponse : BaseResponse() {

    @c_2("data")
    var panelConfig: PanelConfig? = null

    class PanelConfig {
        @c_2(value = "first_charge_banner")
        var bannerData: FirstChargeBannerItem? = null
    }

    class FirstChargeBannerItem {
        @c_2(value = "id")
        var giftId: String? = null

        @c_2(value = "deeplink")
        var deeplink: String? = null

        @c_2(value = "deeplink_text")
        var deeplinkText: String? = null

        @c_2(value = "text")
        var bannerText: String? = null

        @c_2(value = "icon")
        var iconUrl : String? = null
    }

    // 玩法
    companion object {
        private const val RECORDING = "recording"
        private const val CHAT = "chat"
        private const val VOCAL = "vocal"
        private const val KTV = "ktv"
        private const val LIVE = "live"

        /**
         * Pages 2 and 3 both give ktv, and 5 and 7 both give chat. Page 6, negative numbers and
         * anything above 7 fall to the else branch and return an empty string.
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
    }
}
