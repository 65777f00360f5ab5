/*
 * Holds a room's number bomb settings parsed from JSON. DefaultGift.toConfAgreeGift turns the
 * default gift into a ConfAgreeGift protobuf message.
 */
package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.online.proto.ConfAgreeGift

/** A room's number bomb settings: its pages, the pictures it shows and the gift a join costs by default. */
class NumberBombInfo {
    @SerializedName("h5_url")
    var h5Url: String? = null

    @SerializedName("h5_game_record")
    var h5GameRecord: String? = null

    @SerializedName("h5_gift_pick_page")
    var h5GiftPickPage: String? = null

    @SerializedName("head_icon")
    var headIcon: String? = null

    @SerializedName("stop_animation")
    var stopAnimation: String? = null

    @SerializedName("default_gift")
    var defaultGift: DefaultGift? = null

    class DefaultGift {
        @SerializedName("gift_id")
        var giftId: Int = 0

        @SerializedName("gift_icon")
        var giftIcon: String? = null

        @SerializedName("gift_name")
        var giftName: String? = null

        @SerializedName("gift_gold")
        var giftGold: Int = 0

        /**
         * Builds a new ConfAgreeGift on each call from the four fields. A null icon or name
         * becomes an empty string through orEmpty, because protobuf's generated string setters
         * reject null.
         */
        fun toConfAgreeGift(): ConfAgreeGift = ConfAgreeGift.newBuilder()
            .setGiftId(giftId)
            .setGiftIcon(giftIcon.orEmpty())
            .setGiftName(giftName.orEmpty())
            .setGiftGold(giftGold)
            .build()
    }
}
