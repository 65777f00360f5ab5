/*
 * Room configuration read from the server: operator settings, allowed connect types, the
 * naming-gift switch, stickers, anchor tool drawer items, lucky number info, fan group and tail
 * light info, and a first-recharge flag. roomReportEnabled carries no @SerializedName and is read
 * through isRoomReportEnabled.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.FanGroupTailLightInfo
import com.lorrenia.live.model.FansGroupInfoBean
import com.lorrenia.live.model.LuckyNumGiftBannerInfo
import com.lorrenia.quasato.online.bean.OperateUserConfig
import json.SerializedName

class LiveRoomConfig {
    @SerializedName("operate_config")
     var optUserConfig: OperateUserConfig? = null
    /**
     * Allowed connect types arrive as one raw string, which this class does not split or check.
     */
    @SerializedName("connect_open_types")
     var callModeLimit: String? = null
    @SerializedName("is_open_naming_gift")
     var isOpenNamingGift:Boolean = false
    @SerializedName("live_sticker_infos")
     var stickers: List<StickerData>? = null
    @SerializedName("anchor_tools")
    var anchorTools: List<LiveDrawerItemBean>? = null
    @SerializedName("lucky_number_info")
    var luckNumGiftInfo:LuckyNumGiftBannerInfo? = null
    @SerializedName("fan_group_tail_light")
    var fanGroupTailLightInfo: FanGroupTailLightInfo? = null
    @SerializedName("fan_group")
    var fansGroupInfoBean: FansGroupInfoBean? = null

    /**
     * Declared nullable with a default of false, so callers must handle null separately from
     * false.
     */
    @SerializedName("show_first_recharge")
    var showFirstRecharge: Boolean? = false

    /** The room-level follow report is on (no key of the server's config names it). */
    var roomReportEnabled: Boolean = false

    /**
     * Returns roomReportEnabled; this does not clash on the JVM, because the property's generated
     * getter is named getRoomReportEnabled.
     */
    fun isRoomReportEnabled(): Boolean = roomReportEnabled
}
