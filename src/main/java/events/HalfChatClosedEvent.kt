package events

/** The half chat closed (its view went). */
class HalfChatClosedEvent
