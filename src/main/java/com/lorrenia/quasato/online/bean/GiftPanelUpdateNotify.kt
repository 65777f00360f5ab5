/*
 * Gson-mapped gift panel update notice carrying an update type and optional gift IDs.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName

/**
 * 礼物面板更新通知
 */
data class GiftPanelUpdateNotify(
    @SerializedName("type")
    val updateType: Int,
    @SerializedName("gift_ids")
    val giftIds: List<Int>?
) {
    companion object {
        const val TYPE_GIFT = 1
    }
    /**
     * True only when updateType equals TYPE_GIFT (1); any other value yields false.
     */
    val isGiftUpdate: Boolean get() = updateType == TYPE_GIFT
}
