package audioengine

import android.content.Context
import android.media.AudioManager
import com.lorrenia.quasato.core.toolkit.App

/**
 * The audio engine's settings on this device: the output's sample rate and buffer size as the
 * system reports them (44.1 kHz and 256 frames when it reports none), in stereo.
 */
class AudioEngineConfig private constructor() {

    private val audioManager: AudioManager?
        get() = App.INSTANCE.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    fun getSampleRate(): Int =
        audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toIntOrNull() ?: 44100

    fun getBufferSize(): Int =
        audioManager?.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)?.toIntOrNull() ?: 256

    fun getChannelCount(): Int = 2

    companion object {
        private val INSTANCE by lazy { AudioEngineConfig() }

        @JvmStatic
        fun getInstance(): AudioEngineConfig = INSTANCE
    }
}
