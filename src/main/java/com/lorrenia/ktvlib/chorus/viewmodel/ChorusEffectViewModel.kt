package com.lorrenia.ktvlib.chorus.viewmodel

import androidx.lifecycle.ViewModel
import com.lorrenia.baserecord.utils.AudioSettingsUtils
import com.lorrenia.quasato.audio.SMAudioEffectBean

/**
 * The chorus singer's sound (one for the app, from ServiceLocator; no file of the first commit holds it, written from
 * the sing page's calls): the effect picked, its level, the mix of music and voice, the denoise level, and whether
 * they apply (while the user sings, with chorus singing on).
 */
class ChorusEffectViewModel : ViewModel() {

    private var selectedEffect: SMAudioEffectBean = AudioSettingsUtils.getCurrentEffect()
    private var effectLevel = 0
    private var effectMix = AudioSettingsUtils.getMusicVolume()
    private var voiceLevel = AudioSettingsUtils.getVoiceVolume()
    private val denoiseLevel = 0
    private var singing = false
    private var chorusSingEnabled = false

    fun getSelectedEffect(): SMAudioEffectBean = selectedEffect

    fun setAudioEffect(bean: SMAudioEffectBean) {
        selectedEffect = bean
    }

    fun getEffectLevel(): Int = effectLevel

    fun setEffectLevel(level: Int) {
        effectLevel = level
    }

    fun getEffectMix(): Int = effectMix

    fun getVoiceLevel(): Int = voiceLevel

    fun setMix(effectMix: Int, voiceMix: Int) {
        this.effectMix = effectMix
        voiceLevel = voiceMix
    }

    fun setMixValues(effectMix: Int, voiceMix: Int) = setMix(effectMix, voiceMix)

    fun getDenoiseLevel(): Int = denoiseLevel

    fun setSingingState(singing: Boolean) {
        this.singing = singing
    }

    fun setChorusSingEnabled(enabled: Boolean) {
        chorusSingEnabled = enabled
    }
}
