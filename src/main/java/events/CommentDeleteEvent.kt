package events

/** A comment of the content [tweetId] was deleted, at [position] of its list. */
class CommentDeleteEvent(val tweetId: String, val position: Int = -1)
