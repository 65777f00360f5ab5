package com.lorrenia.baserecord.general.utils

/** The recording screens' audio effects: which effect is which, by its type name. */
class AudioEffectManager private constructor() {

    companion object {
        /** The effect a recording has until the singer picks another. */
        const val DEFAULT_EFFECT_TYPE = "default"
    }
}
