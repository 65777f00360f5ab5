package recording

/** The recording [recordingId] was made public ([isPublic] true) or private. */
class RecordingVisibilityEvent(val recordingId: String?, val isPublic: Boolean)
