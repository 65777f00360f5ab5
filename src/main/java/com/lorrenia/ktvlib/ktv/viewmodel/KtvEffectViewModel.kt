package com.lorrenia.ktvlib.ktv.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.baserecord.general.utils.AudioEffectManager
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.baserecord.utils.AudioSettingsUtils
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.parms.effect.AEToneShiftParam

/**
 * The KTV singer's own sound settings, kept across songs and rooms (SMRecordDataUtils' KTV keys): the effect picked,
 * the music and voice volumes, the ear-back and guide switches; the pitch shift holds for the room's session.
 */
class KtvEffectViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val prefs = SMRecordDataUtils.getInstance()
    private val earBack = MutableLiveData(prefs.getBoolean(KEY_EAR_BACK, false))
    private var pitch = 0

    /** The kept effect; while the song's stream is pushed the stream-limited effect gives way to the default one. */
    fun currentEffect(streamEnabled: Boolean): SMAudioEffectBean {
        val effect = AudioEffectManager.getInstance().getEffectBean(prefs.ktvAudioEffect)
        return if (streamEnabled && effect.effectType == AudioEffectManager.STREAM_LIMITED_EFFECT) {
            AudioEffectManager.getInstance().getDefaultEffect()
        } else {
            effect
        }
    }

    fun saveEffect(effect: SMAudioEffectBean) {
        prefs.setKtvAudioEffect(effect.effectType)
    }

    fun earBackState(): LiveData<Boolean> = earBack

    fun saveEarBackOpen(open: Boolean) {
        prefs.putBoolean(KEY_EAR_BACK, open)
        earBack.value = open
    }

    /** The guide's switch (the effect panel's guide volume on or off). */
    fun saveVolumeOpen(open: Boolean) {
        prefs.putBoolean(KEY_VOLUME_OPEN, open)
    }

    /** Volumes of type 1 (music), 2 (voice) and 3 (guide); one never set is the recorder's. */
    fun saveVolume(volumeType: Int, volume: Int) {
        prefs.setKtvVolumePrefix(volumeType, volume)
    }

    fun musicVolume(): Int = prefs.getKtvVolumePrefix(1).takeIf { it >= 0 } ?: AudioSettingsUtils.getMusicVolume()

    fun vocalVolume(): Int = prefs.getKtvVolumePrefix(2).takeIf { it >= 0 } ?: AudioSettingsUtils.getVoiceVolume()

    fun pitchShift(): Int = pitch

    /** The engine's tone shift for [pitch] semitones, which is kept as the singer's pitch. */
    fun toneShiftParam(pitch: Int): AEToneShiftParam {
        this.pitch = pitch
        return AEToneShiftParam().apply { toneShift = pitch }
    }

    private companion object {
        const val KEY_EAR_BACK = "ktv_ear_back_open"
        const val KEY_VOLUME_OPEN = "ktv_volume_open"
    }
}
