package event

/** The event of a page coming to the front under the name these importers use. */
typealias ShowEvent = k20.ShowEvent
