package tracking

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** Logs that a recording's backing track was downloaded to make a video with. */
object MusicDownloadTracker {
    @JvmStatic
    fun track(smId: String?) {
        AnalyticsTracker2.track("bgm_download", AnalyticsTracker2.EventBuilder().putString("sm_id", smId ?: ""))
    }
}
