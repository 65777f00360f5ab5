/*
 * Holds an optional gift list, a default gift id and a gold amount.
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import com.lorrenia.live.model.GiftInfoModel

import he.c_2

data class GifListModel(
    @c_2("gifts")
    val gifts: List<GiftInfoModel>?,
    @c_2("default_gift_id")
    val dGiftId: Int,
    var gold: Long
)
