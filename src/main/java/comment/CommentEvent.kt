package comment

/** The comment list's update event under the name this package's importers use. */
typealias CommentEvent = events.CommentUpdateEvent
