/*
 * Kept from shrinking so Gson can map it, this pairs a play type code with an optional drawer
 * entry.
 */
package com.lorrenia.quasato.ktv.bean

import androidx.annotation.Keep

import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity

import com.google.gson.annotations.SerializedName

@Keep
data class PlayCenterEntryConfig(
    // 直播间玩法数据，
    // type 返回值为 2 是操作中心 type 3是单独的active
    @SerializedName("type")
    val playType: Int,
    @SerializedName("data")
    val playItem: DrawerInfoEntity?,
) {
    /**
     * Codes other than 2 and 3 make both checks false, and type 3 alone is not enough because
     * playItem must also be non-null.
     */
    fun isPlayCenter() = playType == 2
    fun isPlayDetailItem() = playType == 3 && playItem != null
}
