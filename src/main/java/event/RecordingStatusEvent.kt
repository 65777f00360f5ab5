package event

/** The recording or post [id] (its sm id) was pinned ([isPinned] true) or unpinned on its profile. */
class RecordingStatusEvent(val id: String?, val isPinned: Boolean)
