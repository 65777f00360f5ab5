package record

import com.lorrenia.quasato.video.model.RecordFilterBean

/**
 * The capture page's filter and beauty choices as the analytics service would count them. Analytics is an
 * outside service here: nothing is sent.
 */
object AnalyticsTracker {
    @JvmStatic
    fun trackBeauty(beauty: RecordFilterBean) {}

    @JvmStatic
    fun trackFilter(filter: RecordFilterBean) {}
}
