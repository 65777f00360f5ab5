package event

/** A PK's state as the PK view posts it on the event bus: 1 a start asked for, 3 the request failed. */
class PkStateEvent(val state: Int)
