package navigation

/** The live room's open-a-link event, under the name the chat rows import. */
typealias OpenDeeplinkEvent = webpage.OpenDeeplinkEvent
