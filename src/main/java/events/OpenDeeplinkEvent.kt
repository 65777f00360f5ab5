package events

/** The live room's open-a-link event, under the name these importers use. */
typealias OpenDeeplinkEvent = webpage.OpenDeeplinkEvent
