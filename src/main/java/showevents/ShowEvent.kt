package showevents

/** The event of a page coming to the front under the name the composer imports. */
typealias ShowEvent = k20.ShowEvent
