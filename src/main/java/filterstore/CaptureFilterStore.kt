package filterstore

import com.google.gson.Gson
import com.lorrenia.quasato.video.model.RecordFilterBean
import preference.AnalyticsTracker

/**
 * The capture page's kept choices on the device: the filter and the beauty filter last saved (none until one is),
 * and whether the ditto (copy a video) mode is offered.
 */
object CaptureFilterStore : AnalyticsTracker("capture_filter_store") {
    fun isFeatureEnabled(): Boolean = getBoolean("ditto_enabled", true)

    fun getSavedFilter(): RecordFilterBean? = read("saved_filter")

    fun getSavedBeautyFilter(): RecordFilterBean? = read("saved_beauty_filter")

    private fun read(key: String): RecordFilterBean? =
        getString(key, null)?.let { Gson().fromJson(it, RecordFilterBean::class.java) }
}
