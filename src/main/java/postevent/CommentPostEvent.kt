package postevent

/** The comment input sent its comment: the panel clears its draft. */
class CommentPostEvent
