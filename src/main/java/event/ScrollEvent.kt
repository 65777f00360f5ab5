package event

/** [events.ListScrollEvent] under the name these importers use. */
typealias ScrollEvent = events.ListScrollEvent
