package com.lorrenia.quasato.audio

/** An audio effect a recording can be sung or mixed with: its id, its type name and its display name. */
class SMAudioEffectBean(var effectId: Int = 0, var effectType: String = "", var name: String? = null) {
    /** The parameters the singer set for this effect; they are kept per effect, under [effectKey]. */
    var effectParams: EffectParameter? = null

    val effectKey: String
        get() = effectType
}
