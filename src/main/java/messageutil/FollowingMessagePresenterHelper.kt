package messageutil

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

/** The message pages' logs of a reply sent from a notice (a gift's thanks). */
object FollowingMessagePresenterHelper {
    @JvmStatic
    fun logReplyResult(success: Boolean, recordingId: String?, code: Int, message: String?) {
        AnalyticsTracker.track(if (success) "social_noticegiftpage_send_success" else "social_noticegiftpage_send_fail",
            AnalyticsTracker.AnalyticsEventBuilder().putString("recording_id", recordingId).putInt("code", code).putString("message", message))
    }
}
