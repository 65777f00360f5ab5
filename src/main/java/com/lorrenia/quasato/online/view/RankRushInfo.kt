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
)
