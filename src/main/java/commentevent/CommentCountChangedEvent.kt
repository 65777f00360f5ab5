package commentevent

/** [count] comments of the post [tweetId] went away (deleted with their replies). */
class CommentCountChangedEvent(val tweetId: String?, val count: Int) {
    /** The count under the name the post page reads. */
    val deleteCount: Int get() = count
}

/** The same event under the name the post page imports. */
typealias CommentDeleteEvent = CommentCountChangedEvent
