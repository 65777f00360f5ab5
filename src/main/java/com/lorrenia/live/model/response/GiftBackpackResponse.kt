package com.lorrenia.live.model.response

import com.lorrenia.live.model.GiftInfoModel
import he.c_2

/** The user's gift backpack as the panel loads it, with the alchemy entrance shown beside it. */
class GiftBackpackResponse {
    /** The gifts given free to the user, with how many are left. */
    @c_2("free_gifts")
    var free_gifts: List<GiftInfoModel> = emptyList()

    /** The backpack's other items (props, debris); one gift may come in several entries. */
    @c_2("other_gifts")
    var other_gifts: List<GiftInfoModel> = emptyList()

    @c_2("alchemy_entrance")
    var alchemyEntrance: AlchemyEntrance? = null

    /** The entrance to the alchemy page: its icon and where it leads. */
    class AlchemyEntrance {
        @c_2("icon")
        var icon: String? = null

        @c_2("deeplink")
        var deeplink: String? = null
    }

    /** One backpack item after a change: its gift, how many are left and for how long. */
    class BaggageBackpackBean {
        @JvmField
        @c_2("unique_key")
        var giftKey: String? = null

        @JvmField
        @c_2("props_num")
        var props_num: Int = 0

        @JvmField
        @c_2("remaining_time")
        var remaining_time: Long = 0
    }
}
