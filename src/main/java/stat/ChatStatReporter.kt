package stat

import tracker.AnalyticsTracker

/** Reports that the user chatted with [targetId] (a message or gift sent), with where the chat came from. */
object ChatStatReporter {
    fun reportChat(targetId: Long, msgSource: String?, msgSourceId: String?) {
        AnalyticsTracker.getInstance().trackEvent("chat_private_send", mapOf("target_uid" to targetId, "msg_source" to msgSource, "msg_source_id" to msgSourceId))
    }
}
