package job

import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import draft.DraftEntity
import sendjob.SendJob
import tweetjob.nextJobId
import tweetjob.sendDraft

/**
 * Sends a post from the post editor on the publish service's pool: the draft leaves the draft
 * store, the feeds hear it, and the post's analytics (what it held, when it was sent) are reported.
 */
class TweetPublishJob(val draft: DraftEntity, private val params: AnalyticsTracker.EventBuilder) :
    SendJob(nextJobId.incrementAndGet()) {

    override fun execute(): Any? {
        val sent = sendDraft(draft)
        AnalyticsTracker.track("community_textpost_post_success", params)
        return sent
    }
}
