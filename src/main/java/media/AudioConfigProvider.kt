package media

import android.content.Context
import android.media.AudioManager
import com.lorrenia.quasato.audio.AudioModeConfig

/** The system's audio output mode: the sample rate it reports (44.1 kHz when none), in stereo. */
object AudioConfigProvider {

    @JvmStatic
    fun provide(context: Context): AudioModeConfig {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val sampleRate = manager?.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toIntOrNull() ?: 44100
        return AudioModeConfig(sampleRate, 2)
    }
}
