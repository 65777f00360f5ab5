package detailevent

/** Comments of a post went away (their [commentevent.CommentCountChangedEvent.count]), under the comment panel's name. */
typealias CommentDeleteEvent = commentevent.CommentCountChangedEvent
