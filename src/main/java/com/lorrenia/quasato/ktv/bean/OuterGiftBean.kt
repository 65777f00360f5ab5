package com.lorrenia.quasato.ktv.bean

import com.google.gson.annotations.SerializedName

/** A quick gift shown on a room's menu bar: its icon, its cost with the cost's icon and colours. */
class OuterGiftBean {
    @SerializedName("gift_id")
    var giftId: Int = 0

    @SerializedName("gift_icon")
    var giftIcon: String? = null

    @SerializedName("gift_cost")
    var giftCost: Long = 0

    @SerializedName("cost_icon")
    var costIcon: String? = null

    @SerializedName("cost_background_color")
    var costBackgroundColor: String? = null

    @SerializedName("cost_text_color")
    var costTextColor: String? = null
}
