package detailevent

/** The post [tweetId] was deleted. */
class TweetDeleteEvent(val tweetId: String?)
