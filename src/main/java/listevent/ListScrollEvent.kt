package listevent

/** [events.ListScrollEvent] under the name these importers use. */
typealias ListScrollEvent = events.ListScrollEvent
