package audioconfig

import com.lorrenia.baserecord.general.utils.SMRecordDataUtils

/** The recording engine's audio setup: its special mode, sample rate, channel count and stream type. */
class AudioEngineConfig(val special: Int, val sampleRate: Int, val channel: Int, val streamType: Int) {

    companion object {
        /** The setup in use: the one the headset debug tool saved (its defaults until the user tunes it). */
        @JvmStatic
        fun current(): AudioEngineConfig {
            val data = SMRecordDataUtils.getInstance()
            return AudioEngineConfig(data.userDebugedSpecial, data.userDebugedSampleRate, data.userDebugedChannelCount, data.userDebugedStreamType)
        }
    }
}
