package event

/** A comment was added to a post: the comment event under the mix feed's name. */
typealias CommentAddEvent = events.CommentEvent
