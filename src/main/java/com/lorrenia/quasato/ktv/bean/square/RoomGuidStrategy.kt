/*
 * Holds a strategy type, description and countdown, the countdown bound to the disappear_time key;
 * both Ints default to -1.
 */
package com.lorrenia.quasato.ktv.bean.square

import serialization.ConfigKey

data class RoomGuidStrategy(
        @JvmField
        @ConfigKey("strategy_type")
        var strategyType: Int = -1,
        @JvmField
        @ConfigKey("strategy_desc")
        var strategyDesc: String? = null,
        @JvmField
        @ConfigKey("disappear_time")
        var countDownTime: Int = -1
)
