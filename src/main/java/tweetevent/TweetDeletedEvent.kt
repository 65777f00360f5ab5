package tweetevent

/** A tweet was deleted: lists drop rows about it. */
class TweetDeletedEvent(val id: String?)
