/*
 * Request body carrying the amount of gold to exchange, serialized as "gold".
 */
package com.lorrenia.recorder.recorderlib.recharge.exchange.bean

import com.google.gson.annotations.SerializedName

data class RechargeSilverExchangeRequest(
        @SerializedName("gold")
        var gold: Int
)
