package commentevent

/** A comment was added to a post: the comment event under the name the mix feed's comment panel imports. */
typealias CommentAddEvent = events.CommentEvent
