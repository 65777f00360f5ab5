package event

/** Scrolls the comment list to the comment [commentId]. */
class ScrollToCommentEvent(val commentId: String?)
