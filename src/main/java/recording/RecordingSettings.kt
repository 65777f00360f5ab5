package recording

import android.content.Context
import android.content.SharedPreferences
import com.lorrenia.quasato.core.toolkit.App

/** Settings of recording and publishing, kept in the "recording_settings" preferences. */
class RecordingSettings private constructor() {

    val preferences = Preferences(App.INSTANCE.getSharedPreferences("recording_settings", Context.MODE_PRIVATE))

    class Preferences(private val prefs: SharedPreferences) {
        /** The id of the recording being published, -1 for none. */
        fun getPublishingRecordingId(): Long = prefs.getLong("publishing_recording_id", -1L)

        fun setPublishingRecordingId(id: Long) {
            prefs.edit().putLong("publishing_recording_id", id).apply()
        }
    }

    companion object {
        private val settings by lazy { RecordingSettings() }

        @JvmStatic
        fun getInstance(): RecordingSettings = settings
    }
}
