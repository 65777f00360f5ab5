package com.lorrenia.baserecord.manager

import com.lorrenia.baserecord.general.utils.SMRecordDataUtils

/** The recorder's audio format as the server and the device set it (kept in [SMRecordDataUtils]). */
class AudioConfigManager private constructor() {
    /** The server's sample rate, else 44.1 kHz. */
    fun getSampleRate(): Int = SMRecordDataUtils.getInstance().getSampleRateFromServer().takeIf { it > 0 } ?: 44100

    fun getChannelCount(): Int = SMRecordDataUtils.getInstance().getAudioRecorderChannelCount()

    companion object {
        private val instance = AudioConfigManager()

        @JvmStatic
        fun getInstance(): AudioConfigManager = instance
    }
}
