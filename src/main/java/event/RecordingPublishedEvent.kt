package event

/** A recording finished publishing. */
class RecordingPublishedEvent
