package event

/** Posted on the app's bus when the room PK's start dialog shows its two rooms. */
class KtvRoomPkStartEvent
