package userevents

/** Posted after one of the user's recordings is deleted (the recording, when the poster has it). */
class RecordingDeletedEvent @JvmOverloads constructor(val recording: Any? = null)
