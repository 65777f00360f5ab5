package roomevent

/** The live room's UserActionEvent under the name these importers use. */
typealias UserActionEvent = event.UserActionEvent
