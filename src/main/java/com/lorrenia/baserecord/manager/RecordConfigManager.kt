package com.lorrenia.baserecord.manager

import android.content.Context
import android.media.AudioManager
import android.media.MediaRecorder
import com.lorrenia.quasato.audio.AudioConfig
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.baserecord.general.utils.AudioEffectManager

/** The recording pages' audio set-up for this device. */
object RecordConfigManager {

    private const val DEFAULT_SAMPLE_RATE = 44100
    private const val DEFAULT_BUFFER_SIZE = 256

    /**
     * The device's output sample rate and buffer size as the system reports them (the defaults
     * where it doesn't), stereo playback and a mono microphone.
     */
    @JvmStatic
    fun getAudioConfig(): AudioConfig {
        val audioManager = AppContextHolder.context().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val sampleRate = audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toIntOrNull()
            ?: DEFAULT_SAMPLE_RATE
        val bufferSize = audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)?.toIntOrNull()
            ?: DEFAULT_BUFFER_SIZE
        return AudioConfig(sampleRate, bufferSize, 2, 1, MediaRecorder.AudioSource.MIC, 0)
    }

    /** Whether this device can run the effect of [effectType]: the high-end effect needs more than a low-end device. */
    @JvmStatic
    fun isEffectSupported(effectType: String?): Boolean =
        !(effectType == AudioEffectManager.HIGH_END_EFFECT && ScreenUtils2.isLowEndDevice())
}
