package bi0

/** The comment and like events under the names the profile's community posts list imports. */
typealias ActivityChecker = events.CommentEvent
typealias CommentDeleteEvent = commentevent.CommentCountChangedEvent
typealias LikeStateChangedEvent = app.event.LikeEvent
