package com.lorrenia.quasato.audio.parms

import com.lorrenia.quasato.audio.basic.AudioEffects

/** The number the audio engine knows an effect by: its place in [AudioEffects], -1 for none given. */
object AudioEffectNativeMapper {
    @JvmStatic
    fun toNativeType(effect: AudioEffects?): Int = effect?.ordinal ?: -1
}
