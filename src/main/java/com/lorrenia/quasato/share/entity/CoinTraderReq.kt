/*
 * Holds a request's type, its send targets and a coin seller id, all nullable and null by default.
 */
package com.lorrenia.quasato.share.entity

import androidx.annotation.Keep

import he.c_2

@Keep
data class CoinTraderReq (

    @c_2("type")
    val type: String? = null,

    @c_2("send")
    val send: MutableList<SendCardEntity>? = null,

    @c_2("coin_seller_id")
    val coinSellerId: String? = null
)
