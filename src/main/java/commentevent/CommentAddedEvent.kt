package commentevent

/** A comment sent on a content (events.CommentEvent) under the name the post page imports. */
typealias CommentAddedEvent = events.CommentEvent
