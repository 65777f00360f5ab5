package effect

import com.lorrenia.quasato.audio.SMAudioEffectBean

/**
 * What a room's sing page hears of its effect panel (the chorus room's sing page; no file of the first commit holds
 * it, written from its overrides): the microphone, effect, guide, mix, level and denoise picked.
 */
interface SingEffectListener {
    fun onMicrophoneSelected(id: String)
    fun onAudioEffectSelected(bean: SMAudioEffectBean)
    fun onChorusSingEnabled(enable: Boolean)
    fun onGuideChanged(value: Int)
    fun onGuideSingChanged(isOpen: Boolean)
    fun onMixValuesChanged(effectMix: Int, voiceMix: Int)
    fun onEffectLevelChanged(level: Int)
    fun onDenoiseChanged(level: Int)
    fun onMixChanged(effectMix: Int, voiceMix: Int)
}
