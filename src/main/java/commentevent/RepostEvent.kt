package commentevent

/** The post [tweetId] was reposted. */
class RepostEvent(val tweetId: String?)
