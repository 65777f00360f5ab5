package com.lorrenia.baserecord.general.utils

import com.lorrenia.quasato.audio.SMAudioPriceResult

/**
 * The recording screens' audio effects: which effect is which, by its type name, and the effects'
 * prices as the server last gave them.
 */
class AudioEffectManager private constructor() {

    /** The last price list the server gave, kept for the effect panels to read. */
    var priceResult: SMAudioPriceResult? = null
        private set

    fun save(result: SMAudioPriceResult) {
        priceResult = result
    }

    /** Drops the price list kept for the last user, so the effect panels ask the server again. */
    fun reload() {
        priceResult = null
    }

    companion object {
        /** The effect a recording has until the singer picks another. */
        const val DEFAULT_EFFECT_TYPE = "default"
        const val DEFAULT_EFFECT = DEFAULT_EFFECT_TYPE

        /** The plain effect, and the one a low-end device can't run and gets the plain one for. */
        const val BASIC_EFFECT = "basic"
        const val HIGH_END_EFFECT = "high_end"

        private val manager by lazy { AudioEffectManager() }

        @JvmStatic
        fun getInstance(): AudioEffectManager = manager
    }
}
