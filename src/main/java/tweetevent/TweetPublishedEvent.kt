package tweetevent

import tweetdraft.TweetDraft

/** A tweet draft was sent: the tweet the server made of it (item) and the draft. */
class TweetPublishedEvent(val item: Any?, val tweetDraft: TweetDraft?)
