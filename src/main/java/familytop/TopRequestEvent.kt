package familytop

/** [events.TopRequestEvent] under the name these importers use. */
typealias TopRequestEvent = events.TopRequestEvent
