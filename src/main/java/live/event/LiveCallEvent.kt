package live.event

/** The live room's call changed (posted on the bus): the open call dialog closes. */
class LiveCallEvent
