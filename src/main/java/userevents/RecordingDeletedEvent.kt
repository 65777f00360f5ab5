package userevents

/** Posted after one of the user's recordings is deleted. */
class RecordingDeletedEvent
