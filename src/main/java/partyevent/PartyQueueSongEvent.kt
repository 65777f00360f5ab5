package partyevent

/** The party room song pick is events.PartyQueueSongEvent. */
typealias PartyQueueSongEvent = events.PartyQueueSongEvent
