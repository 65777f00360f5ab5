package com.lorrenia.quasato.online.view

import com.lorrenia.live.model.GiftInfoModel

/**
 * A rank list's rush button: its kind, the gift it sends and how many, its text and the tag
 * picture's full URL.
 */
data class RankRushInfo(
    val type: Int,
    val giftModel: GiftInfoModel?,
    val number: Int,
    val text: String?,
    val tagUrl: String?,
) {
    /** The names the online users' rank page reads them by: the kind, how many, the gift, the text; its id is its kind. */
    val rushType: Int get() = type
    val giftCount: Int get() = number
    val gift: GiftInfoModel? get() = giftModel
    val description: String? get() = text
    val id: Int get() = type
}
