package commentevent

/** [count] comments of the post [tweetId] went away (deleted with their replies). */
class CommentCountChangedEvent(val tweetId: String?, val count: Int)
