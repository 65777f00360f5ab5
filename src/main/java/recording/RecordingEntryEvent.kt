package recording

/** A recording flow is entered from a page: [type] is the entry (10: a topic's post buttons). */
class RecordingEntryEvent(val type: Int)
