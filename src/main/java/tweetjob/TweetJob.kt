package tweetjob

import bus.RxBus
import sendjob.SendJob
import tweetdraft.TweetDraft
import cf0.PendingPublishStore
import tweetevent.TweetPublishedEvent
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sends a tweet draft without video on the publish service's pool: the draft leaves the draft
 * store and the feeds hear it through a TweetPublishedEvent.
 */
class TweetJob(val draft: TweetDraft) : SendJob(nextJobId.incrementAndGet()) {

    override fun execute(): Any? = sendDraft(draft)
}

val nextJobId = AtomicInteger()

fun sendDraft(draft: TweetDraft): TweetDraft {
    PendingPublishStore.delete(draft.id)
    RxBus.getInstance().post(TweetPublishedEvent(null, draft))
    return draft
}
