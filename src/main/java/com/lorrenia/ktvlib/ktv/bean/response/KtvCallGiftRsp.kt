/*
 * Describes the call gift offered in a KTV room, with each field filled from the key named in its
 * c_2 annotation. The helpers read these fields to decide whether the gift can be shown and how
 * its cost is paid.
 */
package com.lorrenia.ktvlib.ktv.bean.response

import he.c_2

class KtvCallGiftRsp {

    companion object {
        const val COST_TYPE_GOLD = 0//金币礼物
        const val COST_TYPE_SILVER = 1//超级礼物

    }

    @c_2("gift_id")
    var giftId: Int = 0

    @c_2("gift_cost")
    var giftCost: Int = 0

    @c_2("cost_icon")
    var costIcon: String? = null

    @c_2("cost_type")
    var costType: Int = 0

    @c_2("gift_icon")
    var giftIcon: String? = null

    @c_2("dynamic_icon")
    var dynamicIcon: String? = null

    @c_2("hide_cost_on_send_count")
    var hideCostOnSendCount: Int = 0

    @c_2("is_show_call")
    var isShowCall: Boolean = false//是否展示礼物按钮

    //招手按钮图标链接
    @c_2("send_call_icon")
    var sendCallIcon: String? = null

    /**
     * The gift is usable only when every check passes, for example giftId 12, a non-empty
     * costIcon, costType 1 and isShowCall true; costType 2 or a zero giftId makes it false.
     */
    fun isAvailable(): Boolean = (giftId > 0 && !costIcon.isNullOrEmpty() && (isGoldGift() || isSilverGift()) && isShowCall)

    fun isGoldGift(): Boolean = costType == COST_TYPE_GOLD

    fun isSilverGift(): Boolean = costType == COST_TYPE_SILVER

    /**
     * Zero or a negative count both mean no threshold is set.
     */
    fun hasHideCostOnSendCount(): Boolean = hideCostOnSendCount > 0
}
