package events

/** A deleted recording's event under the name the playlist square imports. */
typealias RecordingDeletedEvent = userevents.RecordingDeletedEvent
