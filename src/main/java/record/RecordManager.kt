package record

import android.content.Context
import android.media.AudioManager
import com.lorrenia.quasato.core.toolkit.App

/** Whether this app is recording now: the system lists the app's active audio recordings. */
object RecordManager {
    @JvmStatic
    fun isRecording(): Boolean {
        val audio = App.INSTANCE.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        return audio.activeRecordingConfigurations.isNotEmpty()
    }
}
