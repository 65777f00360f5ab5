package event

/** The user-tag selection event under the name this package's importers use. */
typealias TagSelectedEvent = events.TagSelectedEvent
