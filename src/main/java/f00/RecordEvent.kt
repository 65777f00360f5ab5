package f00

/** Something about the user's recordings changed (one was made, shared or removed). */
class RecordEvent
