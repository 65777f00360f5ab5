package event

/** A recording ([smId]) was added to a playlist; the add-song lists mark it added. */
class RecordingAddedEvent(val smId: String?)
