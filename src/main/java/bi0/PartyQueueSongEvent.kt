package bi0

/** The party room song pick is events.PartyQueueSongEvent. */
typealias PartyQueueSongEvent = events.PartyQueueSongEvent
