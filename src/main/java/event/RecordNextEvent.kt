package event

/** Posted when the publish page moves on to the recording's next step. */
class RecordNextEvent
