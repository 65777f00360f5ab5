package commentevent

/** A repost of the post [tweetId] was deleted. */
class RepostDeleteEvent(val tweetId: String?)
