package partyevent

/** The room's page-over-the-room event ([event.PublicTextEvent]) under the name the showy layer subscribes to. */
typealias PublicTextEvent = event.PublicTextEvent
