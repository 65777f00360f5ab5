package detailevent

/** The post [tweetId] was made public ([privacy] 0) or private. */
class TweetPrivacyEvent(val tweetId: String?, val privacy: Int)
