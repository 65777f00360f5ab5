package event

/** The page a direct share was started from is in front again: pageHash names it, typeId the share target. */
class ActivityTaskEvent(val pageHash: Int, val typeId: Int)
