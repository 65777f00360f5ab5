/*
 * Holds a gift's id, icon, button text and silver coin count, each nullable and null by default.
 */
package com.lorrenia.quasato.message.bean

import androidx.annotation.Keep
import he.c_2

@Keep
data class ChorusGiftInfo(

    @c_2("gift_id")
    val giftId: Int? = null,
    @c_2("gift_icon")
    val giftIcon: String? = null,
    @c_2("button_text")
    val btnText: String? = null,
    @c_2("silver_coin_num")
    val silverCoinNum: Long? = null

)
