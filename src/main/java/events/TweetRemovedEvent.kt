package events

/** The post-deleted event under the name these importers use. */
typealias TweetRemovedEvent = event.TweetRemovedEvent
