package roomevent

/** The room event under the name these importers use. */
typealias RoomEvent = event.RoomEvent
