package roomevent

/** The live room's OpenProfileEvent under the name these importers use. */
typealias OpenProfileEvent = event.OpenProfileEvent
